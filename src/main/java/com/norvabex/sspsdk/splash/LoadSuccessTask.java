/*
 * Hands a loaded splash ad to the manager's listener as a runnable posted to the main-looper
 * handler, and logs any exception the listener throws instead of letting it escape.
 */
package com.norvabex.sspsdk.splash;

import com.norvabex.sspsdk.util.Logger;

class LoadSuccessTask implements Runnable {
    final SplashAdManager manager;
    final SplashAd ad;

    LoadSuccessTask(SplashAdManager manager, SplashAd ad) {
        this.manager = manager;
        this.ad = ad;
    }

    @Override
    public void run() {
        try {
            this.manager.listener.onSplashAdLoad(ad);
        } catch (Exception ex) {
            Logger.log(SplashAdManager.LOG_TAG, "splash callbackSuccess: ", ex);
        }
    }
}
