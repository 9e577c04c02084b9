package com.elravo.sdk.common.net.request;

/**
 * The answer to an enqueued request. A response comes to onResponse; callers that name it onSuccess override
 * that instead (onResponse hands it on).
 */
public abstract class NetCallback {

    public abstract void onFailure(NetRequest request, NetErrorException exception);

    public void onResponse(NetResponse response) {
        onSuccess(response);
    }

    public void onSuccess(NetResponse response) {
    }
}
