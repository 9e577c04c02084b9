package com.elravo.sdk.common.net.request;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/** An HTTP request of the SDK and the data its sender keeps with it (such as its start time). */
public class NetRequest {

    private final Request request;
    private final Map<String, Object> requestData = new HashMap<>();

    public NetRequest(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public Map<String, Object> getRequestData() {
        return requestData;
    }
}
