package com.elravo.sdk.common.net.request;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The response to a NetRequest, its body read in full. */
public class NetResponse {

    public static class Body {
        private final String content;

        Body(String content) {
            this.content = content;
        }

        public String readString() throws IOException {
            if (content == null) {
                throw new IOException("no body");
            }
            return content;
        }

        public byte[] getBytes() throws IOException {
            return readString().getBytes(StandardCharsets.UTF_8);
        }

        public String string() throws IOException {
            return readString();
        }
    }

    private final NetRequest request;
    private final int statusCode;
    private final Body body;

    public NetResponse(NetRequest request, int statusCode, String body) {
        this.request = request;
        this.statusCode = statusCode;
        this.body = new Body(body);
    }

    public NetRequest getRequest() {
        return request;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int code() {
        return statusCode;
    }

    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    public Body getBody() {
        return body;
    }

    public Body body() {
        return body;
    }
}
