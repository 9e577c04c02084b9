/*
 * Runs one HTTP exchange over a connection that a subclass supplies through createConnection, and
 * returns the response body as a string. execute sets timeouts and headers, optionally gzips a
 * POST body, sends it, and reads a 2xx response, decoding gzip when the server reports it. The
 * returned string is empty on any failure. The statusCode field carries either the HTTP code or a
 * negative failure class, and HttpClient reads it right after execute returns.
 */
package com.norvabex.sspsdk.http;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.config.DeviceInfo;
import com.norvabex.sspsdk.util.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLException;

/**
 * Base class of Http connection.
 */
abstract class AbstractHttpConnection {
    URL url;
    /**
     * Stays -1 until a response code is read. Subclasses set -5 when opening fails, and execute
     * overwrites it with the HTTP code or with -2 to -7 on a caught exception.
     */
    protected int statusCode = -1;

    @NonNull
    String execute(HttpRequest httpRequest, int timeOut) {
        HttpURLConnection httpURLConnection = createConnection();

        String resp = "";
        // A null connection means the subclass constructor failed, so statusCode keeps the value
        // that constructor set.
        if (httpURLConnection == null) {
            return resp;
        }
        // Sets connection timeout.
        httpURLConnection.setConnectTimeout(timeOut);
        // Sets read timeout.
        httpURLConnection.setReadTimeout(timeOut);

        // Caller headers are set first, so the fixed Accept-Encoding, User-Agent, accept and
        // connection values set below replace a caller value of the same name.
        if (httpRequest.headers != null && !httpRequest.headers.isEmpty()) {
            Set<Map.Entry<String, String>> entries = httpRequest.headers.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        byte[] body = httpRequest.body;

        // referer carries the HTTP method, and only POST gets a body and the Content-Length and
        // Content-Type headers.
        if (httpRequest.referer.equals("POST")) {
            httpURLConnection.setDoOutput(true);
            // Compresses the body with gzip; falls back to the raw body on failure.
            if (httpRequest.useCache) {
                // The outer catch restores the raw body if compression throws an exception.
                // Content-Encoding is set only once the compressed bytes are in hand.
                try {
                    body = httpRequest.body;
                    GZIPOutputStream gzipOutputStream = null;
                    try {
                        ByteArrayOutputStream outStr = new ByteArrayOutputStream();
                        gzipOutputStream = new GZIPOutputStream(outStr);
                        gzipOutputStream.write(body);
                        gzipOutputStream.flush();
                        gzipOutputStream.close();
                        gzipOutputStream = null;
                        byte[] bytes = outStr.toByteArray();
                        body = bytes;
                        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    } catch (Throwable throwable) {
                        if (gzipOutputStream != null) {
                            try {
                                gzipOutputStream.close();
                            } catch (Exception e) {
                                Logger.error("ssp_sdk", "ssp_connection", e);
                            }
                        }
                        throw throwable;
                    }
                } catch (Exception e) {
                    body = httpRequest.body;
                }
            }
            // The length is taken after compression, so it counts the bytes actually sent, such as
            // the gzip output rather than the raw body.
            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(body.length));
            httpURLConnection.setRequestProperty("Content-Type", httpRequest.contentType);
        }



        httpURLConnection.setDoInput(true);
        // Cached information cannot be used.
        httpURLConnection.setUseCaches(false);
        // Redirect Enable.
        httpURLConnection.setInstanceFollowRedirects(true);
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        httpURLConnection.setRequestProperty("User-Agent", DeviceInfo.getInstance().getUserAgent());
        httpURLConnection.setRequestProperty("accept", "*/*");
        httpURLConnection.setRequestProperty("connection", "Keep-Alive");
        InputStream is = null;
        OutputStream os = null;
        BufferedReader rd = null;
        String method = httpRequest.referer;
        try {
            // The shown subclasses return the same stored connection on every call, so the
            // timeouts and headers set above still apply.
            httpURLConnection = createConnection();
            if (httpURLConnection == null) {
                return resp;
            }
            httpURLConnection.setRequestMethod(method);

            // A body is written only for POST with at least one byte. Otherwise getResponseCode
            // makes the connection itself.
            if (body != null && body.length > 0 && method.equals("POST")) {
                os = httpURLConnection.getOutputStream();
                os.write(body);
                os.flush();
            }
            statusCode = httpURLConnection.getResponseCode();

            // Any code outside 200 to 299 returns an empty string, leaves that code in statusCode,
            // and still runs the finally block.
            if (statusCode < HttpURLConnection.HTTP_OK || statusCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                return resp;
            } else {
                is = httpURLConnection.getInputStream();
            }

            String contentEncoding = httpURLConnection.getContentEncoding();
            String contentType = httpURLConnection.getContentType();
            String contentLength = httpURLConnection.getHeaderField("content-length");

            // The stream is unwrapped with GZIPInputStream only when the server reports exactly
            // gzip, and the text is always decoded as UTF-8.
            rd = "gzip".equals(contentEncoding) ? new BufferedReader(new InputStreamReader(new GZIPInputStream(is), "UTF-8")) :
                    new BufferedReader(new InputStreamReader(is, "UTF-8"));

            StringBuilder rst = new StringBuilder();
            String line = null;
            // readLine drops line terminators, so a body with lines a and b comes back as ab.
            while ((line = rd.readLine()) != null) {
                rst.append(line);
            }
            resp = rst.toString();

        } catch (UnsupportedEncodingException e) {
            // Failure codes: -2 encoding, -3 protocol, -6 SSL, -4 timeout, -5 other I/O, -7
            // anything else. The four specific handlers must stay ahead of the IOException handler
            // because each of those exceptions is an IOException subclass.
            statusCode = -2;
        } catch (ProtocolException e) {
            statusCode = -3;
        } catch (SSLException e) {
            statusCode = -6;
        } catch (SocketTimeoutException e) {
            statusCode = -4;
        } catch (IOException e) {
            statusCode = -5;
        } catch (Throwable e) {
            statusCode = -7;
            Logger.error("ssp_sdk", "ssp_connection", e);
        } finally {
            // Release resource.
            if (os != null) {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // others close.
                try {
                    os.close();
                } catch (IOException e) {
                    Logger.error("ssp_sdk", "ssp_connection", e);
                }
            }
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException e) {
                    Logger.error("ssp_sdk", "ssp_connection", e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.error("ssp_sdk", "ssp_connection", e);
                }
            }
        }
        return resp;
    }

    protected abstract HttpURLConnection createConnection();
}
