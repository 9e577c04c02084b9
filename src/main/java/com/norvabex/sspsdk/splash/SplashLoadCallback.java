/*
 * Holds the SplashAdManager that SplashAd.onStateChanged casts its callback to, so load results
 * reach that manager.
 */
package com.norvabex.sspsdk.splash;

class SplashLoadCallback implements SplashAd.Callback {
    final SplashAdManager manager;

    SplashLoadCallback(SplashAdManager manager) {
        this.manager = manager;
    }
}
