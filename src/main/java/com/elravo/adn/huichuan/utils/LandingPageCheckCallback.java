/*
 * Receives the result of the GET issued by LandingPageCheckTask. On success, the response bytes
 * and the task's SplashAdData go to HCAdUtil.access$6500. Then a stat is sent with showEnabled and
 * skipFlag as read after that call, the URL ("" when null) and the ad id. On error, only the URL
 * is reported through NHLogger.sendException.
 */
package com.elravo.adn.huichuan.utils;

import com.elravo.adn.huichuan.utils.http.HttpCallback;
import com.elravo.logger.NHLogger;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.stats.analytics.WaStatsHelper;

    class LandingPageCheckCallback implements HttpCallback {

    final LandingPageCheckTask task;

    LandingPageCheckCallback(LandingPageCheckTask task) {
        this.task = task;
    }

    @Override
    public void onError(Throwable e, String errorMsg) {
        NHLogger.sendException("checkLandingPageUrlIsAutoGoOpen url=" + task.url);
    }

    @Override
    public void onSuccess(int statusCode, byte[] data, int rId) {
        HCAdUtil.access$6500(data, task.splashAdData);
        WaStatsHelper.stat(AdContextHolder.getAdContext(), "JFAutoGoOpen " + task.splashAdData.showEnabled + " isCheckFinish" + task.splashAdData.skipFlag, task.url != null ? task.url : "", task.splashAdData.adId);
    }
}
