/*
 * Downloads one file from a byte offset to the end of the response on its own thread, writing at
 * that offset with RandomAccessFile and reporting every written chunk to the AdDownloader through
 * addDownloaded. The offset field serves as both progress and outcome: it advances per chunk and
 * becomes -1 on a missing connection, an exception or cancellation. The finished flag is set only
 * when the stream ends without cancellation.
 */
package com.norvabex.sspsdk.download;

import com.norvabex.sspsdk.http.HttpUtils;
import com.norvabex.sspsdk.util.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件下载线程，用于分段下载某个文件
 */
class DownloadThread extends Thread {
    private File file;
    private String url;
    private long length;
    /**
     * Next byte position to write; after run ends it is the resume point, or -1 if the attempt
     * failed or was cancelled.
     */
    private long offset = 0;
    private boolean finished = false;
    private boolean cancelled = false;
    private AdDownloader downloader;

    DownloadThread(AdDownloader downloader, String url, File file, long length, long offset) {
        this.url = url;
        this.file = file;
        this.downloader = downloader;
        this.length = length;
        this.offset = offset;
    }

    long getOffset() {
        return offset;
    }

    /**
     * Only observed after the current chunk has been written and counted, so up to one more buffer
     * may land before the thread stops.
     */
    void cancel() {
        cancelled = true;
    }

    boolean isFinished() {
        return finished;
    }

    boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        InputStream inputStream = null;
        RandomAccessFile raf = null;

        try {
            Map<String, String> headers = new HashMap<>(1);
            headers.put("Range", "bytes=" + offset + "-");

            HttpURLConnection connection = HttpUtils.openConnection(url, "GET", 5000, headers);
            if ((connection == null)) {
                offset = -1;
                return;
            }

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && offset > 0) {
                // the server ignored the Range: the body is the whole file, written from the start
                downloader.addDownloaded(-offset);
                // Writing restarts at 0; e.g. offset 300 with a 200 reply takes 300 bytes back off
                // the downloader's count before the full body is rewritten.
                offset = 0;
            }
            inputStream = connection.getInputStream();

            byte[] buf = new byte[1024 * 1024];
            int len;
            // The rwd mode makes each content write synchronous with storage.
            raf = new RandomAccessFile(file, "rwd");

            // 定位到文件开始偏移的位置，进行分段下载
            raf.seek(offset);
            while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
                raf.write(buf, 0, len);
                offset = offset + len;
                downloader.addDownloaded(len);
                if (cancelled) {
                    offset = -1;
                    break;
                }
            }

            if (!cancelled) {
                finished = true;
            }

        } catch (Exception e) {
            // Bytes already reported through addDownloaded are not taken back here.
            offset = -1;
            Logger.error("ssp_sdk", "ssp_downloader", e);
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (Exception e) {
                Logger.error("ssp_sdk", "ssp_downloader", e);
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                Logger.error("ssp_sdk", "ssp_downloader", e);
            }
        }
    }
}
