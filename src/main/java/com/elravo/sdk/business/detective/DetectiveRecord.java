package com.elravo.sdk.business.detective;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.config.server.AdnInfo;

import java.util.Collections;
import java.util.Map;

/**
 * One step of an ad's life kept for inspection (the callers' types: 1 show callback, 2 and 3 touches on the ad
 * view, 4 click callback, 6 show start), with the ADN it came from and its details.
 */
public class DetectiveRecord {

    final int type;
    @NonNull
    final AdnInfo adnInfo;
    @NonNull
    final Map<String, String> extras;
    final long time = System.currentTimeMillis();

    public DetectiveRecord(int type, @NonNull AdnInfo adnInfo) {
        this(type, adnInfo, null);
    }

    public DetectiveRecord(int type, @NonNull AdnInfo adnInfo, @Nullable Map<String, String> extras) {
        this.type = type;
        this.adnInfo = adnInfo;
        this.extras = extras != null ? extras : Collections.<String, String>emptyMap();
    }

    @NonNull
    @Override
    public String toString() {
        return "type=" + type + " adn=" + adnInfo.getAdnId() + " pid=" + adnInfo.getPlacementId()
                + " slot=" + adnInfo.getSlotKey() + " time=" + time + " " + extras;
    }
}
