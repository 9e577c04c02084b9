package net.jalvovia;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SDK's transport: every request answers {@code Object[]{String httpCode, byte[] body}}
 * (body null when the request failed or was saved to a file).
 */
public abstract class HttpClient {

    public abstract Object[] download(String url, String downloadFilePath, String contentType);

    public abstract Object[] post(String url, byte[] bytes, String userAgent, String contentType);

    public abstract Object[] get(String url, String userAgent, String contentType);

    protected void closeInputStream(InputStream inputStream) {
        close(inputStream);
    }

    protected void closeOutputStream(OutputStream outputStream) {
        close(outputStream);
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
