package com.elravo.sdk;

import java.util.Collections;
import java.util.List;

/** Build values of the SDK module. ADN_BUILD_VALUES holds "head:key:value" entries; this build bundles none. */
public final class BuildConfig {

    public static final List<String> ADN_BUILD_VALUES = Collections.emptyList();

    private BuildConfig() {
    }
}
