/*
 * Supplies execute with a plain HttpURLConnection opened once from the URI. A malformed URI or an
 * opening error leaves it null with statusCode -5, the same code execute uses for I/O errors.
 */
package com.norvabex.sspsdk.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Send request in plain mode.
 */
class PlainHttpConnection extends AbstractHttpConnection {

    private HttpURLConnection cnn = null;

    PlainHttpConnection(String uri) {
        try {
            this.url = new URL(uri);
            cnn = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            cnn = null;
            statusCode = -5;
            e.printStackTrace();
        }
    }

    @Override
    protected HttpURLConnection createConnection() {
        return cnn;
    }

}
