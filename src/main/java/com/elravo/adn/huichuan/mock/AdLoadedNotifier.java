/*
 * Runnable that passes the splash ad list kept in its task's owning SplashImageCallback to that
 * callback's onAdLoaded.
 */
package com.elravo.adn.huichuan.mock;

class AdLoadedNotifier implements Runnable {
    
    final ImageDecodeTask task;

    AdLoadedNotifier(ImageDecodeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        SplashImageCallback imageCallback = task.owner;
        imageCallback.callback.onAdLoaded(imageCallback.adList);
    }
}
