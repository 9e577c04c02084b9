/*
 * Performs GET, POST and file-download requests over HttpURLConnection. All three public methods
 * funnel into performRequest, which sets timeouts and fixed headers, records the exchange in a
 * RequestMonitor trace and reads the body only on HTTP 200. The result is always a two-element
 * array: the status code as a string and the body bytes or null. One SSL socket factory is built
 * on first HTTPS use and shared by every later HTTPS connection of this instance.
 */
package net.jalvovia;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class HttpUrlClient extends HttpClient {
    
    /**
     * Created on the first HTTPS request and reused afterwards.
     */
    private SSLSocketFactory sslSocketFactory;
    
    @Override
    public Object[] download(String url, String downloadFilePath, String contentType) {
        return performRequest(url, null, null, contentType, downloadFilePath, false);
    }
    
    @Override
    public Object[] post(String url, byte[] bytes, String userAgent, String contentType) {
        return performRequest(url, bytes, userAgent, contentType, null, true);
    }
    
    @Override
    public Object[] get(String url, String userAgent, String contentType) {
        return performRequest(url, null, userAgent, contentType, null, false);
    }
    
    private Object[] performRequest(String url, byte[] postBody, String userAgent, String contentType, String filePath, boolean isPost) {
        // Remains -1 when the failure happens before a status code is read, so callers get "-1".
        int httpCode = -1;
        HttpURLConnection urlConnection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        URL realUrl;
        // Stays null for file downloads and for any status other than 200.
        byte[] responseBytes = null;
        RequestMonitor.RequestTrace trace = new RequestMonitor.RequestTrace();
        try {
            realUrl = new URL(url);
            urlConnection = (HttpURLConnection) realUrl.openConnection();
            // 这里如果是https->使用 SSLContext
            if (urlConnection instanceof HttpsURLConnection) {
                // The null check is repeated inside the class-level lock so two threads racing on
                // the first HTTPS call build the factory only once.
                if (sslSocketFactory == null) {
                    synchronized (HttpUrlClient.class) {
                        if (sslSocketFactory == null) {
                            SSLContext sc = SSLContext.getInstance((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}));
                            // Passing nulls makes the context use the default key managers, trust
                            // managers and secure random source.
                            sc.init(null, null, null);
                            sslSocketFactory = sc.getSocketFactory();
                        }
                    }
                }
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslSocketFactory);
            }
            // Connecting may take up to 10 seconds, and each read may wait up to 5 seconds.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), (String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}));
            urlConnection.setRequestProperty((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), (String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}));
            urlConnection.setRequestProperty((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), (String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}));
            urlConnection.setRequestProperty((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), (String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}));
            // A null, empty or whitespace-only user agent adds no header. Otherwise the value is
            // inserted into a format template.
            if (userAgent != null && userAgent.trim().length() > 0) {
                urlConnection.setRequestProperty((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), String.format((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), userAgent));
            }
            
            if (contentType != null && contentType.trim().length() > 0) {
                urlConnection.setRequestProperty((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), contentType);
            }
            // The trace starts after all headers are set and before any body is sent.
            trace.start(url);
            if (isPost) {
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                outputStream = new DataOutputStream(urlConnection.getOutputStream());
                // A null postBody throws here and ends in the failure path with code -1.
                outputStream.write(postBody);
                outputStream.flush();
            }
            httpCode = urlConnection.getResponseCode();
            trace.onResponse(urlConnection.getHeaderField((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{})), httpCode);
            // Only 200 reads the body. A code such as 204 or 404 returns that code with null
            // bytes.
            if (httpCode == HttpURLConnection.HTTP_OK) {
                inputStream = new BufferedInputStream(urlConnection.getInputStream());
                // A file path sends the body to disk. Otherwise it is buffered in memory.
                OutputStream out = filePath != null ? new FileOutputStream(filePath) : new ByteArrayOutputStream();
                byte[] tmp = new byte[256];
                int bytesRead;
                // read returns -1 at end of stream, which ends the loop.
                while ((bytesRead = inputStream.read(tmp)) > 0) {
                    out.write(tmp, 0, bytesRead);
                }
                
                out.flush();
                // Only the in-memory case yields bytes. A download to a file reports only its
                // status code.
                if (out instanceof ByteArrayOutputStream) {
                    responseBytes = ((ByteArrayOutputStream) out).toByteArray();
                }
                out.close();
            }
            return new Object[]{String.valueOf(httpCode), responseBytes};
        } catch (Exception e) {
            NativeBridge.call(16777217, 0, 0L, "", new byte[]{});
            // The header lookup is attempted only if a connection was opened.
            trace.onFailure(urlConnection != null
                    ? urlConnection.getHeaderField((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}))
                    : null, httpCode);
            return new Object[]{String.valueOf(httpCode), null};
        } finally {
            // Both streams are closed here on success and failure. The body output stream was
            // closed earlier.
            closeInputStream(inputStream);
            closeOutputStream(outputStream);
            // 关闭连接
            if (urlConnection != null) {
                try {
                    // Errors from disconnect are reported but do not change the returned array.
                    urlConnection.disconnect();
                } catch (Exception e) {
                    NativeBridge.call(16777217, 0, 0L, "", new byte[]{});
                }
            }
        }
    }
}
