// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util.open;

import android.app.Activity;

import com.vivo.ad.model.AdItem;

import java.util.HashMap;
import java.util.Map;

/** Tells the ad that registered for it when the app its click opened comes up. */
public final class OpenHelper {
    private static final Map<AdItem, OpenCallback> CALLBACKS = new HashMap<>();

    private OpenHelper() {
    }

    public static synchronized void register(AdItem adItem, OpenCallback callback) {
        CALLBACKS.put(adItem, callback);
    }

    public static synchronized void unregister(AdItem adItem) {
        CALLBACKS.remove(adItem);
    }

    public static void handle(OpenEvent event, AdItem adItem, Activity activity) {
    }
}
