/*
 * Runnable posted after the archive checks out; it calls the listener's onComplete with the ad id,
 * the APK path and the package name read from the ad when it runs.
 */
package com.norvabex.sspsdk.download;

class DownloadedNotifyTask implements Runnable {
    DownloadedNotifyTask(AdDownloader task, String filePath) {
        this.task = task;
        this.apkPath = filePath;
    }

    final AdDownloader task;
    final String apkPath;

    @Override
    public void run() {
        this.task.listener.onComplete(task.ad.getId(), this.apkPath, this.task.ad.getPackageName());
    }
}
