// Stand-in for Kuaishou's ad-monitor SDK (com.kwai.monitor.payload.TurboHelper), not served by any registry.
// It reads the channel Kuaishou's packer writes into the APK; this build's APK carries none.
package com.kwai.monitor.payload;

import android.content.Context;

public final class TurboHelper {
    private TurboHelper() {
    }

    /** The channel Kuaishou's packer wrote, or null when the package carries none. */
    public static String getChannel(Context context) {
        return null;
    }
}
