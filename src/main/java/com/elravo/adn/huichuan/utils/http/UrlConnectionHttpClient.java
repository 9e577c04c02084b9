/*
 * Synchronous HttpURLConnection transport: both send methods call request on the caller's thread,
 * which opens the connection through openWithRedirects, reads the whole body and reports it, then
 * closes the stream and disconnects on every path. openWithRedirects applies headers, method,
 * timeouts and any POST body, and on a 3xx status resolves Location against the current URL and
 * calls itself with the hop count raised by one. Any status neither 2xx nor 3xx, and any I/O
 * error, becomes an exception that request passes to onError.
 */
package com.elravo.adn.huichuan.utils.http;

import android.text.TextUtils;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.huichuan.api.HcGlobalSettings;
import com.elravo.adn.huichuan.utils.StreamUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class UrlConnectionHttpClient extends HttpClientBase {

    private static final String POST_METHOD = "POST";
    private static final String GET_METHOD = "GET";
    /**
     * Set once in the constructor; every connection, including each redirect hop, is opened
     * through it.
     */
    private ConnectionOpener connectionOpener;

    interface ConnectionOpener {
        HttpURLConnection open(URL url) throws IOException;
    }

    private static class ConnectionResult {
        HttpURLConnection connection;
        InputStream stream;

        private ConnectionResult(HttpURLConnection connection, InputStream stream) {
            this.connection = connection;
            this.stream = stream;
        }
    }

    private static class DefaultConnectionOpener implements ConnectionOpener {

        private DefaultConnectionOpener() {
        }

        @Override
        public HttpURLConnection open(URL url) throws IOException {
            return (HttpURLConnection) url.openConnection();
        }

    }

    /*无 Content-Encoding 时按 Content-Length 读取*/
    private InputStream getResponseStream(HttpURLConnection connection) throws IOException {
        InputStream is;
        if (TextUtils.isEmpty(connection.getContentEncoding())) {
            // getContentLength returns -1 when the header is absent, and that value goes to
            // StreamUtils.wrap as is.
            int contentLength = connection.getContentLength();
            is = StreamUtils.wrap(connection.getInputStream(), contentLength);
        } else {
            is = connection.getInputStream();
        }
        return is;
    }

    /**
     * The entry check is redirects >= 5, so the first request plus four redirects are allowed; the
     * fifth Location received makes the next call throw.
     */
    private static final int MAX_REDIRECTS = 5;

    public UrlConnectionHttpClient() {
        this.connectionOpener = new DefaultConnectionOpener();

    }

    @Override
    public void sendPost(String url, int timeoutMillis, Map<String, String> headers, byte[] requestData, HttpCallback listener) {
        request(POST_METHOD, url, timeoutMillis, headers, requestData, listener);
    }

    @Override
    public void sendGet(String url, Map<String, String> headers, Map<String, Object> requestData, HttpCallback listener) {
        // GETs always use DEFAULT_TIMEOUT for connect and read and send no body.
        request(GET_METHOD, url, HttpClient.DEFAULT_TIMEOUT, headers, null, listener);
    }

    private void request(String method, String urlRequest, int timeoutMillis, Map<String, String> headers, byte[] requestData, HttpCallback listener) {
        ConnectionResult connectionResult = null;
        InputStream is = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlRequest);
            connectionResult = openWithRedirects(url, timeoutMillis, method, 0, null, headers, requestData);
            if (connectionResult != null) {
                is = connectionResult.stream;
                connection = connectionResult.connection;
                // The full body is read into memory; a null result is reported as an error with no
                // cause.
                byte[] responseBytes = CommonUtils.readStreamBytes(is);
                if (responseBytes != null) {
                    notifySuccess(listener, connection.getResponseCode(), responseBytes, responseBytes.length);
                } else {
                    notifyError(listener, null, "CONNECTION_ERROR_RESPONSE_CODE_IO_EXCEPTION");
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // Every failure, including the hop limit, a self-redirect and non-2xx statuses,
            // reaches the listener with the same message string.
            notifyError(listener, exception, "CONNECTION_ERROR_RESPONSE_CODE_IO_EXCEPTION");
        } finally {
            CommonUtils.closeQuietly(is);
            disconnectQuietly(connection);
        }
    }

    /**
     * A passed map is changed in place, so the caller's map gains the User-Agent entry; a
     * User-Agent already present is kept.
     */
    private Map<String, String> withDefaultHeaders(Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        if (!headers.containsKey("User-Agent")) {
            headers.put("User-Agent", HcGlobalSettings.getPackageName());
        }
        return headers;
    }

    private ConnectionResult openWithRedirects(URL url, int timeoutMillis, String method, int redirects, URL referer, Map<String, String> headers, byte[] requestData) throws Exception {
        if (redirects >= MAX_REDIRECTS) {
            throw new Exception("Too many (> " + MAX_REDIRECTS + ") redirects!");
        }

        try {
            // Only a redirect straight back to the URL that issued it is caught; a longer cycle
            // such as A to B to A runs until the hop limit, and a URI that can't be parsed skips
            // this check.
            if (null != referer && url.toURI().equals(referer.toURI())) {
                throw new Exception("In re-direct loop");
            }
        } catch (URISyntaxException e) {
        }

        HttpURLConnection connection = connectionOpener.open(url);

        // This map is handed to each recursive call, so every hop sends the same headers.
        Map<String, String> headersWithDefaults = withDefaultHeaders(headers);

        for (Map.Entry<String, String> entry : headersWithDefaults.entrySet()) {
            connection.addRequestProperty(entry.getKey(), entry.getValue());
        }

        connection.setRequestMethod(method);
        connection.setConnectTimeout(timeoutMillis > 0 ? timeoutMillis : HttpClient.DEFAULT_TIMEOUT);
        connection.setReadTimeout(timeoutMillis > 0 ? timeoutMillis : HttpClient.DEFAULT_TIMEOUT);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // For POST the body is written before connect(), and since the method is kept on redirects
        // the body is sent again on each hop.
        if (TextUtils.equals(method, POST_METHOD)) {
            connection.setDoOutput(true);
            writeBody(connection, requestData);
        }
        try {
            connection.connect();
            int response = connection.getResponseCode();
            InputStream stream;
            // Integer division groups statuses: 204 gives 2 and 302 gives 3.
            if (response / 100 == 2) {
                //返回正常
                stream = getResponseStream(connection);
                return new ConnectionResult(connection, stream);
            } else if (response / 100 == 3) {
                //3xx 重定向情况
                String newUrl = connection.getHeaderField("Location");
                disconnectQuietly(connection);
                if (TextUtils.isEmpty(newUrl)) {
                    throw new Exception("Received empty or null redirect url");
                }
                // new URL(url, newUrl) resolves a relative Location, so at .../a/b a value of "c"
                // becomes .../a/c; url is passed as referer for the loop check.
                return openWithRedirects(new URL(url, newUrl), timeoutMillis, method, redirects + 1, url, headersWithDefaults, requestData);
            } else if (response == -1) {
                disconnectQuietly(connection);
                throw new Exception(String.valueOf(response));
            } else {
                disconnectQuietly(connection);
                throw new Exception(connection.getResponseMessage());
            }
        } catch (Exception e) {
            // The connection is dropped before rethrowing, even if a branch above already did so.
            disconnectQuietly(connection);
            throw e;
        }
    }

    private void disconnectQuietly(HttpURLConnection connection) {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                if (HcGlobalSettings.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * A null body writes nothing; an IOException is printed and swallowed, so the request still
     * goes on to connect and read the status.
     */
    private void writeBody(HttpURLConnection connection, byte[] requestData) {
        if (null == requestData) {
            return;
        }
        try {
            OutputStream os = connection.getOutputStream();
            DataOutputStream dataOut = new DataOutputStream(os);
            dataOut.write(requestData);
            dataOut.flush();
            dataOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
