// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ClickEvent;
import com.vivo.mobilead.model.report.ReportType;

/** The advertisers' own tracking of a dynamic-template ad: recorded with ReportUtils' reports as "trackTYPE:position". */
public final class AdReporter {
    private AdReporter() {
    }

    public static void report(AdModel adModel, ReportType type, String sourceAppend) {
        ReportUtils.record("track" + type, adModel);
    }

    public static void report(AdModel adModel, ReportType type, int left, int top, int right, int bottom, String sourceAppend) {
        ReportUtils.record("track" + type, adModel);
    }

    public static void report(AdModel adModel, ReportType type, int rawX, int rawY, int x, int y, int a, int b, int c, int d,
                              ClickEvent event, String sourceAppend, long clickTimestamp) {
        ReportUtils.record("track" + type, adModel);
    }
}
