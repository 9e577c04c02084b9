// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem;

import java.util.Map;

/** Tracking events an H5 page sends: recorded with ReportUtils' reports as "track_<event>". */
public final class TrackUtil {
    private TrackUtil() {
    }

    public static void reportTrack(AdItem adItem, String scene, String source, String event, String params, Map<String, String> extra) {
        ReportUtils.record("track_" + event, adItem);
    }
}
