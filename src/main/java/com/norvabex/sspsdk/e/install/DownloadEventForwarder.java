/*
 * Turns a download task's callbacks into DownloadResult values and passes them to
 * DownloadController.notifyListeners, using each callback's url argument as the listener key.
 * Speed updates send status 1, percent updates 2, completion 5 at 100 with the md5, and failure 6;
 * byte counts and start are ignored.
 */
package com.norvabex.sspsdk.e.install;

import com.norvabex.sspsdk.download.DownloadListener2;

class DownloadEventForwarder implements DownloadListener2 {

    @Override
    public void onSpeedUpdate(String url, long speedInBytes, float speedInKiloBytes,
        float percentFinish) {
        // Here the value slot carries the speed in kilobytes, not a percentage.
        DownloadResult r = new DownloadResult(1, speedInKiloBytes);
        controller.notifyListeners(url, r);
    }

    @Override
    public void onBytesUpdate(String url, long bytesReceived, long bytesTotal) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDownloadFailed(String url) {
        DownloadResult r = new DownloadResult(6, 0);
        controller.notifyListeners(url, r);
    }


    @Override
    public void onComplete(String url, String filePath, String md5) {
        DownloadResult r = new DownloadResult(5, 100, md5);
        controller.notifyListeners(url, r);
    }

    @Override
    public void onPercent(String url, float percent) {
        DownloadResult r = new DownloadResult(2, percent);
        controller.notifyListeners(url, r);
    }

    DownloadEventForwarder(DownloadController controller) {
        this.controller = controller;
    }

    final DownloadController controller;
}
