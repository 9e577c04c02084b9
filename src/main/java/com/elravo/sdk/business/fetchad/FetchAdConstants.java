package com.elravo.sdk.business.fetchad;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constants of the fetch pipeline.
 */
public final class FetchAdConstants {

    /** a serial (waterfall) level: its ADNs load one after another */
    public static final int FETCH_TYPE_SERIAL = 1;
    /** a parallel level: its ADNs load at once */
    public static final int FETCH_TYPE_PARALLEL = 2;

    /** the "adn_node_type" of the level an ADN was loaded in */
    @IntDef({FETCH_TYPE_SERIAL, FETCH_TYPE_PARALLEL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FetchType {
    }

    private FetchAdConstants() {
    }
}
