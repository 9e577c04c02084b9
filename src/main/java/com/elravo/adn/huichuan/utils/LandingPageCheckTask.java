/*
 * Runnable that sends an HTTP GET to requestUrl and hands the response to a
 * LandingPageCheckCallback, which reads url and splashAdData back from this task.
 */
package com.elravo.adn.huichuan.utils;

import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.utils.http.HttpClient;

final class LandingPageCheckTask implements Runnable {
    final String requestUrl;
    final String url;
    final SplashAdData splashAdData;

    LandingPageCheckTask(String requestUrl, String url, SplashAdData splashAdData) {
        this.requestUrl = requestUrl;
        this.url = url;
        this.splashAdData = splashAdData;
    }

    @Override
    public void run() {
        HttpClient.get(requestUrl, new LandingPageCheckCallback(this));
    }
}
