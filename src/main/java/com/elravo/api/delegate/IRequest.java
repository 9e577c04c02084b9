package com.elravo.api.delegate;

import java.util.Map;

/** An HTTP request as its caller describes it to the SDK's sender. */
public interface IRequest {

    String getHeader(String key);

    Map<String, String> getHeaders();

    Map<String, Object> getRequestData();

    long getConnectTimeout();

    String getUrl();

    String getMethod();

    byte[] getBody();

    boolean isUseCaches();

    void setHeader(String headerKey, String headerValue);

    void setUseCaches(boolean useCaches);

    boolean getFollowRedirects();

    long getReadTimeout();
}
