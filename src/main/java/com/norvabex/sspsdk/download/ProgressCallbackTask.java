/*
 * Runnable that passes a percentage, fixed at construction, to the listener's onPercent under the
 * ad id; AdDownloader posts it when a download is paused.
 */
package com.norvabex.sspsdk.download;

class ProgressCallbackTask implements Runnable {
    ProgressCallbackTask(AdDownloader task, float progress) {
        this.task = task;
        this.progress = progress;
    }

    final AdDownloader task;
    final float progress;

    @Override
    public void run() {
        this.task.listener.onPercent(task.ad.getId(), progress);
    }
}
