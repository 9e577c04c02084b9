// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem;

/** The H5 component's load reports: recorded with ReportUtils' reports. */
public final class ReportUtil {
    private ReportUtil() {
    }

    public static void reportLoadError(AdItem adItem, String source, int scene, int reason) {
        ReportUtils.record("loadError", adItem);
    }
}
