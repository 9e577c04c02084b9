// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.ClickInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The SDK's reports to its server: no server stands behind it, each report is recorded as "kind:position". */
public final class ReportUtils {
    private static final List<String> REPORTS = new ArrayList<>();

    private ReportUtils() {
    }

    static synchronized void record(String kind, AdItem adItem) {
        REPORTS.add(kind + ":" + (adItem == null ? null : adItem.getPositionId()));
    }

    public static synchronized List<String> reports() {
        return new ArrayList<>(REPORTS);
    }

    public static void reportInteractiveLoad(AdItem adItem, String type, String positionId, String source, int success, int errorCode) {
        record(success == 1 ? "interactiveLoad" : "interactiveLoadFail", adItem);
    }

    public static void reportClick(AdItem adItem, int iconStatus, ClickInfo clickInfo, String source) {
        record("click", adItem);
    }

    public static void reportRetainClick(AdItem adItem, int actionType, ClickInfo clickInfo, String source, boolean auto, String extra, int code, Map<String, String> params) {
        record("retainClick", adItem);
    }

    public static void reportRetainShow(int scene, int retainType, AdItem adItem, String token, String adId, String source, int count) {
        record("retainShow", adItem);
    }

    public static void reportShowStart(AdItem adItem, int iconStatus, String token, String adId, String source, int sourceType, int code, String scene, int index) {
        record("showStart", adItem);
    }

    public static void reportExposure(AdItem adItem, int iconStatus, String token, String adId, String source, int sourceType, int code, String extra, int index, String scene, int flag) {
        record("exposure", adItem);
    }

    public static void reportAppInfoClick(com.vivo.ad.model.AdData adData, String source) {
        record("appInfoClick", null);
    }

    public static void reportClose(AdItem adItem, String token, String adId, int closeType, int position, int scene) {
        record("close", adItem);
    }
}
