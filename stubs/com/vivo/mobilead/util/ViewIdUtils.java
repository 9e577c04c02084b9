// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import android.view.View;

public final class ViewIdUtils {
    private ViewIdUtils() {
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
