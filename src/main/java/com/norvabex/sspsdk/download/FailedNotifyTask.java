/*
 * Runnable posted by AdDownloader on failure; it passes the ad id to the listener's
 * onDownloadFailed.
 */
package com.norvabex.sspsdk.download;

class FailedNotifyTask implements Runnable {
    FailedNotifyTask(AdDownloader task) {
        this.task = task;
    }

    final AdDownloader task;

    @Override
    public void run() {
        this.task.listener.onDownloadFailed(this.task.ad.getId());
    }
}
