/*
 * Callbacks reporting one download's lifecycle by URL: start, percentage, speed and byte progress,
 * then completion with file path and MIME type, or failure.
 */
package com.norvabex.sspsdk.download;

public interface DownloadListener2 {

    void onStart();

    void onPercent(String url, float percent);

    void onSpeedUpdate(String url, long downloadedBytes, float speed, float percent);

    void onBytesUpdate(String url, long downloadedTotalBytes, long bytesPerSecond);

    void onComplete(String url, String filePath, String mimeType);

    void onDownloadFailed(String url);
    
}
