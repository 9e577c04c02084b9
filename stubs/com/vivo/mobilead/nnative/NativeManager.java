// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.nnative;

import android.view.View;

/** What a click on a view of an ad means: its area (the view's tag number, 0 when none) and its jump kind. */
public final class NativeManager {
    private static final NativeManager INSTANCE = new NativeManager();

    private NativeManager() {
    }

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    public int getArea(View view) {
        Object tag = view.getTag();
        return tag instanceof Integer ? (Integer) tag : 0;
    }

    /** 1: the click opens the ad's app or page. */
    public int handlerJump(View view) {
        return 1;
    }
}
