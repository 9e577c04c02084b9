/*
 * Runnable that hands a total and downloaded byte count, fixed at construction, to the listener's
 * onBytesUpdate under the ad id.
 */
package com.norvabex.sspsdk.download;

class BytesProgressTask implements Runnable {
    BytesProgressTask(AdDownloader pThis, long totalBytes, long downloadedBytes) {
        this.task = pThis;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    final AdDownloader task;
    final long totalBytes;
    final long downloadedBytes;

    @Override
    public void run() {
        this.task.listener.onBytesUpdate(task.ad.getId(), totalBytes, downloadedBytes);
    }
}
