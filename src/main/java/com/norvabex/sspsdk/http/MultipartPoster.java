/*
 * Sends a multipart/form-data POST built from a MultipartParams and returns the response body as
 * text. post opens the connection with a random UUID boundary. writeFiles then streams every
 * usable file part, writeFormFields adds the non-empty text fields, and post ends the body with
 * the final delimiter. Each call overwrites responseCode with the HTTP status, or with -7 when
 * anything throws. Only a 200 response is read; any other status, or a failure, yields an empty
 * string.
 */
package com.norvabex.sspsdk.http;

import android.os.Build;

import com.norvabex.sspsdk.config.DeviceInfo;
import com.norvabex.sspsdk.util.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MultipartPoster {
    private static final byte[] paramSeparator = {59, 32}; // "; ".getBytes();
    private static final byte[] crlf = {13, 10}; // "\r\n".getBytes();
    private static final byte[] dashes = {45, 45}; // "--".getBytes();
    private static final byte[] quote = {34}; // "\"".getBytes();
    private static final byte[] dispositionHeader = "Content-Disposition: form-data; name=\"".getBytes();
    private static final byte[] contentTypeHeader = "Content-Type: application/octet-stream".getBytes();
    private static final byte[] filenameKey = "filename=".getBytes();

    /**
     * Stays -1 until a call to post sets it.
     */
    protected int responseCode = -1;

    /**
     * Never returns null, because result starts empty and is replaced only by a 200 body.
     */
    public String post(String url, MultipartParams mParams) {
        String result = "";
        java.io.BufferedOutputStream osWriter = null;
        java.io.InputStream is = null;
        OutputStream conout = null;
        try
        {
            // A random UUID makes it very unlikely that the boundary text appears inside file data
            // or field values, where it would cut a part short.
            String boundary = UUID.randomUUID().toString();
            byte[] boundaryBytes = boundary.getBytes();
            URL mURL = new URL(url);

            HttpURLConnection conn = (HttpURLConnection) mURL.openConnection();
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Only the connect step is bounded, at 10 seconds.
            conn.setConnectTimeout(10000);

            conn.setRequestProperty("Host", mURL.getHost());
            conn.setRequestProperty("User-Agent", DeviceInfo.getInstance().getUserAgent());
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            conout = conn.getOutputStream();
            osWriter = new java.io.BufferedOutputStream(conout);

            // Files go first, then text fields. Each part begins with its own dashes-plus-boundary
            // line, so the closing delimiter below must come after both.
            writeFiles(osWriter, boundaryBytes, mParams.getFileParts());
            writeFormFields(osWriter, boundaryBytes, mParams.getFormFields());

            // The final delimiter is the boundary with dashes on both sides, then CRLF, for
            // example --<uuid>--, which tells the server no parts follow.
            osWriter.write(dashes);
            osWriter.write(boundaryBytes);
            osWriter.write(dashes);
            osWriter.write(crlf);
            osWriter.flush();

            // Asking for the status sends the buffered body and waits for the reply.
            responseCode = conn.getResponseCode();
            if (responseCode == 200)
            {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int read;
                is = conn.getInputStream();
                while ((read = is.read(buffer)) != -1)
                {
                    bout.write(buffer, 0, read);
                }
                // Bytes are decoded with the platform default charset.
                result = bout.toString();
                conn.disconnect();
            }
        }
        catch (Exception exception)
        {
            // -7 marks a local failure and keeps it apart from real HTTP codes. Such failures
            // include a bad URL, an I/O error, or a null part name.
            responseCode = -7;
            Logger.error("ssp_sdk", "ssp_multi_post", exception);
        }
        finally
        {
            // Each stream is closed in its own try, so one failed close still lets the others run.
            if (osWriter != null)
            {
                try
                {
                    osWriter.close();
                }
                catch (IOException e)
                {
                    Logger.error("ssp_sdk", "ssp_multi_post", e);
                }
            }
            if (conout != null)
            {
                try
                {
                    conout.close();
                }
                catch (IOException e)
                {
                    Logger.error("ssp_sdk", "ssp_multi_post", e);
                }
            }
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    Logger.error("ssp_sdk", "ssp_multi_post", e);
                }
            }
        }
        return result;
    }

    /**
     * Writes one part per entry, in the HashMap's unspecified order. For example, key id with
     * value 7 gives --boundary CRLF, then Content-Disposition: form-data; name="id", then CRLF
     * CRLF, then 7 and CRLF.
     */
    private void writeFormFields(BufferedOutputStream osw, byte[] boundary, Map<String, String> formFields) throws Exception {
        if ((formFields != null) && (formFields.size() > 0)) {
            for (String key : formFields.keySet()) {
                String val = formFields.get(key);
                // Null or empty values are skipped entirely, so the server receives no such field.
                if ((val == null) || (val.length() == 0)) {
                    continue;
                }

                osw.write(dashes);
                osw.write(boundary);
                osw.write(crlf);
                osw.write(dispositionHeader);

                osw.write(key.getBytes());

                osw.write(quote);
                osw.write(crlf);
                osw.write(crlf);

                osw.write(val.getBytes());

                osw.write(crlf);
                osw.flush();
            }
        }
    }

    /**
     * Each file part carries the field name and filename in its Content-Disposition line and a
     * fixed application/octet-stream type. These are followed by the raw file bytes and a CRLF.
     */
    private void writeFiles(java.io.BufferedOutputStream osw, final byte[] boundary, List<MultipartParams.FilePart> fileParts) throws Exception {
        if ((fileParts == null) || (fileParts.size() <= 0)) {
            return;
        }
        byte[] buffer = null;
        InputStream inStream = null;
        for (MultipartParams.FilePart part : fileParts) {
            // Parts with no file, a missing file or an empty file are left out without notice. A
            // null name or fileName on a kept part throws out of this method.
            if ((part.file != null)
                    && (part.file.exists())
                    && (part.file.length() > 0)) {

                osw.write(dashes);
                osw.write(boundary);
                osw.write(crlf);

                osw.write(dispositionHeader);
                osw.write(part.name.getBytes());
                osw.write(quote);
                osw.write(paramSeparator);
                osw.write(filenameKey);
                osw.write(quote);
                osw.write(part.fileName.getBytes());
                osw.write(quote);
                osw.write(crlf);

                osw.write(contentTypeHeader);

                osw.write(crlf);
                osw.write(crlf);
                // From API 19 the file stream is closed by try-with-resources. The older branch
                // closes it by hand, both on the normal path and in finally.
                if (Build.VERSION.SDK_INT >= 19) {
                    try (InputStream fis = new FileInputStream(part.file)){
                        buffer = new byte[4096];
                        int readCount;
                        while ((readCount = fis.read(buffer)) != -1) {
                            osw.write(buffer, 0, readCount);
                        }
                    } catch (Exception e) {
                        Logger.error("ssp_sdk", "ssp_multi_post", e);
                    }
                } else {
                    try {
                        inStream = new FileInputStream(part.file);
                        buffer = new byte[4096]; // blocksize
                        int readCount;
                        while ((readCount = inStream.read(buffer)) != -1) {
                            osw.write(buffer, 0, readCount);
                        }
                        inStream.close();
                        inStream = null;
                    } catch (Exception ex) {
                        Logger.error("ssp_sdk", "ssp_multi_post", ex);
                    } finally {
                        try {
                            if (inStream != null) {
                                inStream.close();
                                inStream = null;
                            }
                        } catch (IOException e) {
                            Logger.error("ssp_sdk", "ssp_multi_post", e);
                        }
                    }
                }
                osw.write(crlf);
                osw.flush();
            }
        }
    }
}
