package com.norvabex.sspsdk.download;

import android.content.Context;

/**
 * One APK download the controller runs: the downloader of the request, started, paused and
 * released by the controller.
 */
public class DownloadTask {
    private final AdDownloader downloader;

    public DownloadTask(Context context, DownloadRequest request, DownloadListener2 listener) {
        downloader = new AdDownloader(context);
        downloader.prepare(request, listener);
    }

    public void start() {
        downloader.start();
    }

    public void pause() {
        downloader.requestPause();
    }

    /** 0 none, 1 downloading, 2 paused, 3 cancelled, 5 complete. */
    public int getStatus() {
        return downloader.getStatus();
    }

    public int getProgress() {
        return downloader.getProgress();
    }

    /** Stops telling the controller about this download. */
    public void release() {
        downloader.listener = null;
    }
}
