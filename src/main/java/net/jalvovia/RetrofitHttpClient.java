/*
 * Performs GET, POST and file downloads through the Retrofit-based client, mirroring
 * HttpUrlClient's array result: status code as a string and body bytes or null. performRequest
 * builds a header list, creates the API for the URL, executes the call synchronously, streams the
 * body to a file or memory and then closes streams and cancels the call. Unlike HttpUrlClient, the
 * body is read for every status code.
 */
package net.jalvovia;

import com.bytedance.frameworks.baselib.network.http.parser.StreamParser;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class RetrofitHttpClient extends HttpClient {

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

    /**
     * Returns the value of the first header whose name matches case-insensitively, or null for a
     * null or empty list or no match.
     */
    private String getHeaderValue(List<Header> headers) {
        String str = null;
        if (headers != null) {
            if (headers.size() > 0) {
                for (Header header : headers) {
                    if (header != null) {
                        if (((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{})).equalsIgnoreCase(header.getName())) {
                            str = header.getValue();
                            break;
                        }
                    }
                }
            }
        }
        return str;
    }

    private Object[] performRequest(String url, byte[] bytes, String userAgent, String contentType, String filePath, boolean isPost) {
        int httpCode = -1;
        byte[] responseBytes = null;

        List<Header> headerList = null;
        InputStream is = null;
        OutputStream os = null;
        SsResponse ssResponse = null;
        Call call = null;
        try {
            headerList = new ArrayList<Header>();
            // The user agent is string-concatenated, so a null userAgent (as passed by download)
            // appends the text "null".
            headerList.add(new Header((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), (String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}) + userAgent));
            headerList.add(new Header((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), (String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{})));
            headerList.add(new Header((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), (String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{})));
            headerList.add(new Header((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), (String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{})));

            // Content type is added only when it is not blank.
            if (contentType != null && contentType.trim().length() > 0) {
                headerList.add(new Header((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), contentType));
            }

            // A Retrofit API is created for each request from the URL passed in.
            RetrofitServices.RetrofitApi api = RetrofitUtils.getSsRetrofit(url).create(RetrofitServices.RetrofitApi.class);

            if (isPost) {
                // The POST body is wrapped with a fixed MIME type. GET and download send no body.
                call = api.post(url, headerList, new TypedByteArray((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), bytes, new String[0]));
            } else {
                call = api.get(url, headerList);
            }

            // Runs synchronously on the calling thread.
            ssResponse = call.execute();
            httpCode = ssResponse.code();
            getHeaderValue(ssResponse.headers());

            // The body is read whatever the status, so a 404 can return bytes.
            os = filePath != null ? new FileOutputStream(filePath) : new ByteArrayOutputStream();
            is = ((TypedInput) (ssResponse.body())).in();
            byte[] tmp = new byte[1024];
            int bytesRead;
            // Copies in 1 KB chunks until read reports end of stream.
            while ((bytesRead = is.read(tmp, 0, tmp.length)) > 0) {
                os.write(tmp, 0, bytesRead);
            }

            os.flush();
            if (os instanceof ByteArrayOutputStream) {
                responseBytes = ((ByteArrayOutputStream) os).toByteArray();
            }
        } catch (Throwable e) {
            try {
                NativeBridge.call(16777217, 0, 0L, "", new byte[]{});
                if (ssResponse != null) {
                    getHeaderValue(ssResponse.headers());
                }
            } finally {
                StreamParser.safeClose(is);
                StreamParser.safeClose(os);
                if (call != null) {
                    call.cancel();
                }
            }
            // The code is -1 if execute failed, otherwise the real status with null bytes.
            return new Object[]{String.valueOf(httpCode), null};
        }
        StreamParser.safeClose(is);
        StreamParser.safeClose(os);
        // Reaching this point means execute succeeded, so call is non-null.
        call.cancel();
        return new Object[]{String.valueOf(httpCode), responseBytes};
    }
}
