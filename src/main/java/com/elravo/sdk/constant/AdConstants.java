package com.elravo.sdk.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The kinds of values the SDK passes as ints: ad types, api types, bid types, products and ad states. */
public final class AdConstants {

    private AdConstants() {
    }

    /** The ad types: 1 native, 2-4 the banner sizes, 5 interstitial, 6 rewarded video, 7 splash. */
    @IntDef({1, 2, 3, 4, 5, 6, 7})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdTypeAnnotation {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ApiType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BidType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BidTypeDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdStatus {
    }

    /** True when the ad type the caller asks for is the one the slot is configured with. */
    public static boolean isAdTypeMatched(int callerType, int configType) {
        return callerType == configType;
    }
}
