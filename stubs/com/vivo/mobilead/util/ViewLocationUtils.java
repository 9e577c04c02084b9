// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import android.view.View;

public final class ViewLocationUtils {
    private ViewLocationUtils() {
    }

    /** The view's bounds on screen: left, top, right, bottom. */
    public static int[] getBounds(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return new int[]{loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight()};
    }
}
