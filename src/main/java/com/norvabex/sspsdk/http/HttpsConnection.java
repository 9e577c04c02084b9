/*
 * Supplies execute with an HTTPS connection opened once from the given URI. If the URI is
 * malformed or opening throws, the connection stays null and statusCode is -5, which execute turns
 * into an empty result.
 */
package com.norvabex.sspsdk.http;

import com.norvabex.sspsdk.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Extended Secure Socket Layer connection.
 */
class HttpsConnection extends AbstractHttpConnection {

    private HttpsURLConnection cnn = null;

    HttpsConnection(String uri) {

        try {
            this.url = new URL(uri);
            cnn = (HttpsURLConnection) url.openConnection();
        } catch (IOException e) {
            statusCode = -5;
            cnn = null;
            Logger.error("HTTPSConnection err", e);
        }
    }

    @Override
    protected HttpURLConnection createConnection() {
        return cnn;
    }
}
