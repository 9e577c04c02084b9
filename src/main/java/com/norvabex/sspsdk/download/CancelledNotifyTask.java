package com.norvabex.sspsdk.download;

class CancelledNotifyTask implements Runnable {

    CancelledNotifyTask(AdDownloader task) {
        this.task = task;
    }

    final AdDownloader task;

    @Override
    public void run() {
        this.task.listener.onDownloadFailed(this.task.ad.getId());
    }
}
