// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.util.safe.SafeRunnable;

/** Counts an ad as exposed once its view is shown; a tracking is identified by its start time. */
public final class ExposureTracker {
    private static final ExposureTracker INSTANCE = new ExposureTracker();

    private ExposureTracker() {
    }

    public static ExposureTracker getInstance() {
        return INSTANCE;
    }

    public void track(View view, AdDetail adDetail, SafeRunnable onExposed, AdItem adItem) {
        view.post(() -> {
            if (view.isShown()) onExposed.run();
        });
    }

    public void onAdClicked(long startTime) {
    }

    public void cancel(long startTime) {
    }
}
