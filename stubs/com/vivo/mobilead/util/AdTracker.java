// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickParams;

/** The dynamic-template ad's reports to the SDK's server: recorded with ReportUtils' reports as "kind:position". */
public final class AdTracker {
    private AdTracker() {
    }

    public static void reportPreShow(AdModel adModel, String sourceAppend, String requestId, String source, int scene, String templateKey) {
        ReportUtils.record("preShow", adModel);
    }

    public static void reportShow(AdModel adModel, String sourceAppend, String requestId, String source, int scene, String templateKey, int playStage) {
        ReportUtils.record("show", adModel);
    }

    public static void reportExposure(AdModel adModel, String sourceAppend, String requestId, String source, int scene, String templateKey, int flag) {
        ReportUtils.record("exposure", adModel);
    }

    public static void reportVideoLoaded(AdModel adModel, String sourceAppend, String requestId, String source, long loadCost, String url) {
        ReportUtils.record("videoLoaded", adModel);
    }

    public static void reportVideoStart(AdModel adModel, String sourceAppend, String requestId, String source) {
        ReportUtils.record("videoStart", adModel);
    }

    public static void reportVideoEnd(AdModel adModel, int position, int duration, int scene, String sourceAppend, String requestId) {
        ReportUtils.record("videoEnd", adModel);
    }

    public static void reportVideoError(AdModel adModel, int scene, String sourceAppend, String requestId) {
        ReportUtils.record("videoError", adModel);
    }

    public static void reportClick(AdModel adModel, ClickParams clickParams, String clickArea, String source, String clickSource, int clickType, String templateKey) {
        ReportUtils.record("click", adModel);
    }

    public static void reportClick(AdModel adModel, int iconStatus, ClickParams clickParams, String source, boolean reward, String url, int flag) {
        ReportUtils.record("click", adModel);
    }

    public static void reportPrivacyClick(AdModel adModel, String sourceAppend) {
        ReportUtils.record("privacyClick", adModel);
    }

    public static void reportCloseClick(AdModel adModel, String sourceAppend) {
        ReportUtils.record("closeClick", adModel);
    }

    public static void reportClose(AdModel adModel, String sourceAppend, String requestId, int closeType, int position, int scene) {
        ReportUtils.record("close", adModel);
    }

    public static void reportClose(AdModel adModel, String sourceAppend, String requestId, int closeType, int position, int scene,
                                   String rewardState, int flag, Object extra) {
        ReportUtils.record("close", adModel);
    }

    public static void reportLandingEvent(AdModel adModel, String event, String sourceAppend, String extra) {
        ReportUtils.record("landing" + event, adModel);
    }

    public static void reportShakeData(AdModel adModel, String sourceAppend, double x, double y, double z) {
        ReportUtils.record("shakeData", adModel);
    }

    public static void reportDislike(AdModel adModel, String reason, String sourceAppend) {
        ReportUtils.record("dislike", adModel);
    }
}
