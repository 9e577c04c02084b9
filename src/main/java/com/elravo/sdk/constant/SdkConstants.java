package com.elravo.sdk.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Int kinds of the SDK's stats: the state of a fetch, and why a cache was cleared. */
public final class SdkConstants {

    private SdkConstants() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FetchState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CacheClearReason {
    }
}
