/*
 * Transport that turns HttpClient calls into requests on the NetRequestBuilder queue. sendPost and
 * sendGet each fill a RequestBuilder2, wrap it in a RequestWrapper and enqueue it, and the
 * anonymous NetCallback sends failures to onIoError and responses to onResponse. Both helpers
 * ignore a null listener and report every failure with the same message string, so callers tell
 * failures apart only by the Throwable. RequestWrapper reads straight from its builder's fields,
 * and its two setters write back into that builder.
 */
package com.elravo.adn.huichuan.utils.http;

import com.elravo.api.delegate.IRequest;
import com.elravo.sdk.common.net.request.NetCallback;
import com.elravo.sdk.common.net.request.NetErrorException;
import com.elravo.sdk.common.net.request.NetRequest;
import com.elravo.sdk.common.net.request.NetRequestBuilder;
import com.elravo.sdk.common.net.request.NetResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络分发类
 */

public class DefaultHttpClient extends HttpClientBase {

    /**
     * The connect timeout is timeoutMillis when positive, otherwise DEFAULT_TIMEOUT, so 0 gives
     * 25000 ms; the read timeout is always 25000 ms and redirects are always followed. headers
     * must be a HashMap or null because of the cast.
     */
    @Override
    public void sendPost(final String url, int timeoutMillis, final Map<String, String> headers, final byte[] requestData, final HttpCallback listener) {
        new NetRequestBuilder().setRequest(new RequestWrapper.RequestBuilder2()
                .setMethod("POST")
                .setUrl(url)
                .addHeaders((HashMap<String, String>)headers)
                .setBody(requestData)
                .setConnectTimeout(timeoutMillis > 0 ? timeoutMillis : HttpClient.DEFAULT_TIMEOUT)
                .setReadTimeout(HttpClient.DEFAULT_TIMEOUT)
                .setFollowRedirects(true)
                .build())
                .enqueue(new NetCallback() {
                    @Override
                    public void onFailure(NetRequest request, NetErrorException exception) {
                        // Every POST failure reaches the listener, unlike sendGet, which filters
                        // one error code.
                        onIoError(listener, exception);
                    }

                    @Override
                    public void onSuccess(NetResponse response) {
                        DefaultHttpClient.this.onResponse(listener, response);
                    }
                });
    }

    /**
     * Both timeouts are DEFAULT_TIMEOUT and requestData goes to the builder as given, with no body
     * set; headers must likewise be a HashMap or null.
     */
    @Override
    public void sendGet(String url, Map<String, String> headers, Map<String, Object> requestData, final HttpCallback listener) {
        // some ad urls contains a special param for not follow redirect
        boolean followRedirect = true;
        // The marker counts only as the exact suffix: "p?a=1&__should_not_follow_redirect__=1" is
        // sent as "p?a=1" with redirects off, while the marker anywhere else stays in the url and
        // redirects stay on.
        if (url != null && url.endsWith("&__should_not_follow_redirect__=1")) {
            followRedirect = false;
            // strip the special param from the url
            url = url.substring(0, url.length() - "&__should_not_follow_redirect__=1".length());
        }
        new NetRequestBuilder().setRequest(new RequestWrapper.RequestBuilder2()
                .setMethod("GET")
                .setUrl(url)
                .addHeaders((HashMap<String, String>)headers)
                .setConnectTimeout(HttpClient.DEFAULT_TIMEOUT)
                .setReadTimeout(HttpClient.DEFAULT_TIMEOUT)
                .setRequestData(requestData)
                .setFollowRedirects(followRedirect)
                .build())
                .enqueue(new NetCallback() {
                    @Override
                    public void onFailure(NetRequest request, NetErrorException exception) {
                        // errors with code 3009 are not reported to the callback
                        if (exception.getErrorCode() == 3009) {
                            // For this code the listener gets neither onError nor onSuccess, so
                            // nothing signals that the request ended.
                            return;
                        }
                        onIoError(listener, exception);
                    }

                    @Override
                    public void onSuccess(NetResponse response) {
                        DefaultHttpClient.this.onResponse(listener, response);
                    }
                });
    }

    /**
     * A null callback ends the error path quietly; otherwise the exception is passed on with the
     * fixed message.
     */
    private void onIoError(HttpCallback callback, Exception exception) {
        if (callback == null) {
            return;
        }
        callback.onError(exception, "CONNECTION_ERROR_RESPONSE_CODE_IO_EXCEPTION");
    }

    /**
     * No status check is made here, so whatever code the response carries goes to onSuccess along
     * with the body.
     */
    private void onResponse(HttpCallback callback, NetResponse response) {
        if (callback == null) {
            return;
        }
        try {
            // Reading the body can throw IOException, and a null byte array is also reported as an
            // error, with a null cause.
            byte[] responseBytes = response.getBody().getBytes();
            if (responseBytes != null) {
                callback.onSuccess(response.getStatusCode(), responseBytes, responseBytes.length);
            } else {
                callback.onError(null, "CONNECTION_ERROR_RESPONSE_CODE_IO_EXCEPTION");
            }
        } catch (IOException exception) {
            callback.onError(exception, "CONNECTION_ERROR_RESPONSE_CODE_IO_EXCEPTION");
        }
    }

    /**
     * 请求参数的 wrapper 类
     */
    public static class RequestWrapper implements IRequest {

        /**
         * The wrapper keeps the builder itself rather than a snapshot, so builder changes after
         * build() still show through the getters.
         */
        private final RequestBuilder2 builder;

        private RequestWrapper(RequestBuilder2 builder) {
            this.builder = builder;
        }

        @Override
        public String getHeader(String key) {
            if (builder.headers == null) {
                return null;
            }
            return builder.headers.get(key);
        }

        @Override
        public Map<String, String> getHeaders() {
            // Returns the builder's own header map, so changes by the caller alter this request's
            // headers.
            return builder.headers;
        }

        @Override
        public Map<String, Object> getRequestData() {
            return builder.requestData;
        }

        @Override
        public long getConnectTimeout() {
            return builder.connectTimeout;
        }

        @Override
        public String getUrl() {
            return builder.url;
        }

        @Override
        public String getMethod() {
            return builder.method;
        }

        @Override
        public byte[] getBody() {
            return builder.body;
        }

        @Override
        public boolean isUseCaches() {
            return builder.useCaches;
        }

        @Override
        public void setHeader(String headerKey, String headerValue) {
            // Writes into the shared builder map; a repeated key overwrites the earlier value.
            builder.addHeader(headerKey, headerValue);
        }

        @Override
        public void setUseCaches(boolean useCaches) {
            builder.setUseCaches2(useCaches);
        }

        @Override
        public boolean getFollowRedirects() {
            return builder.followRedirects;
        }

        @Override
        public long getReadTimeout() {
            return builder.readTimeout;
        }

        /**
         * Unset fields keep Java defaults: null url, method and body, zero timeouts, and false for
         * redirects and caches.
         */
        public static class RequestBuilder2 {

            private String url;
            private String method;
            private byte[] body;
            private final HashMap<String, String> headers = new HashMap<>();
            private long readTimeout;
            private long connectTimeout;
            private boolean followRedirects;
            private boolean useCaches;
            private Map<String, Object> requestData;

            public RequestBuilder2 setFollowRedirects(boolean followRedirects) {
                this.followRedirects = followRedirects;
                return this;
            }

            public RequestBuilder2 setUseCaches2(boolean useCaches) {
                this.useCaches = useCaches;
                return this;
            }

            public RequestBuilder2 setUrl(String url) {
                this.url = url;
                return this;
            }

            public RequestBuilder2 setMethod(String method) {
                this.method = method;
                return this;
            }

            /**
             * Each call wraps the same builder, so all wrappers built from one builder share its
             * state.
             */
            public RequestWrapper build() {
                return new RequestWrapper(this);
            }

            public RequestBuilder2 setConnectTimeout(long connectTimeout) {
                this.connectTimeout = connectTimeout;
                return this;
            }

            public RequestBuilder2 setReadTimeout(long readTimeout) {
                this.readTimeout = readTimeout;
                return this;
            }

            public RequestBuilder2 setBody(byte[] body) {
                this.body = body;
                return this;
            }

            public RequestBuilder2 addHeader(String headerName, String headerValue) {
                this.headers.put(headerName, headerValue);
                return this;
            }

            /**
             * A null map is ignored; entries are copied in, and a key already present takes the
             * new value.
             */
            public RequestBuilder2 addHeaders(HashMap<String, String> map) {
                if (map != null) {
                    this.headers.putAll(map);
                }
                return this;
            }

            public RequestBuilder2 setRequestData(Map<String, Object> requestData) {
                this.requestData = requestData;
                return this;
            }
        }
    }
}
