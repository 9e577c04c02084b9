/*
 * Holds the settings for one HTTP request. The request is filled in through the nested Builder and
 * read back through getters, and a few setters let callers change content type, referer, headers
 * and body after build(). It also carries the ResultListener for whoever sends it.
 */
package com.norvabex.sspsdk.http;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.component.webview.WebViewUtils;

import java.util.Map;

public class HttpRequest {
    String referer;
    String tag;
    int urlHash;
    byte[] body;
    String url;
    int[] acceptedCodes;
    int timeout;
    String contentType;
    Map<String, String> headers;
    boolean useCache;
    boolean followRedirects;
    boolean isHeader;

    ResultListener listener;

    public byte[] getBody() {
        return body;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Copies the builder's fields. The builder's host becomes referer, the builder's referer
     * becomes url, and urlHash is taken from that same string. The builder has no timeout, headers
     * or redirect setter, so timeout stays 0, headers stays null and followRedirects stays false.
     */
    private HttpRequest(Builder b) {
        useCache = false;
        followRedirects = false;
        urlHash = 0;
        timeout = 0;
        // Overwritten below by the builder's value, which defaults to this same form-encoded type
        // and has no setter.
        contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        referer = b.host;
        url = b.referer;
        listener = b.listener;
        body = b.body;
        acceptedCodes = b.acceptedCodes;
        contentType = b.contentType;
        useCache = b.useCache;
        followRedirects = b.followRedirects;
        tag = b.tag;
        // Cannot throw on null, because the builder starts referer as an empty string and its
        // setter ignores null.
        urlHash = b.referer.hashCode();
        headers = b.headers;

    }
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
    public void setReferer(String refer) {
        this.referer = refer;
    }
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setBody(@NonNull byte[] body) {
        this.body = body;
    }
    /**
     * Collects values for one HttpRequest, and each setter returns the builder so calls can be
     * chained. Every build() makes a new request that shares the same body array and listener.
     */
    public static final class Builder {
        private ResultListener listener;
        private String contentType;
        private String host;

        private String referer;
        private boolean useCache;
        private boolean followRedirects;
        private int[] acceptedCodes;

        private byte[] body;
        private String tag;
        private Map<String, String> headers;

        public Builder() {
            this.useCache = false;
            this.followRedirects = false;
            this.referer = "";
            this.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        }


        public HttpRequest build() {
            return new HttpRequest(this);
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setReferer(String referer) {
            // A null argument keeps the previous value, so referer, and thus the request's url, is
            // never null.
            if (referer != null) {
                this.referer = referer;
            }

            return this;
        }

        public Builder setListener(ResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setBody(String body) {
            this.body = WebViewUtils.toBytes(body);
            return this;
        }

        public Builder setAcceptedCodes(int[] acceptedCodes) {
            this.acceptedCodes = acceptedCodes;
            return this;
        }

        public Builder setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

    }
}
