// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.report.ReportEvent;

/** The advertisers' own tracking of shows and clicks: recorded with ReportUtils' reports. */
public final class ThirdPartyReporter {
    private ThirdPartyReporter() {
    }

    public static void trackClick(AdItem adItem, ReportEvent event, int x, int y, int rawX, int rawY, int a, int b, int c, int d, String token, String extra) {
        ReportUtils.record("track" + event, adItem);
    }

    public static void trackShow(AdItem adItem, ReportEvent event, int left, int top, int right, int bottom, String token) {
        ReportUtils.record("track" + event, adItem);
    }
}
