// Stand-in for vivo's VirtualView fork (com.vivo.advv, not served here): written from DynamicRewardAdView's calls.
package com.vivo.advv.vaf.framework;

import android.content.Context;

import com.vivo.advv.vaf.virtualview.event.EventManager;

/** A VirtualView page's context: the Android context and the event manager its templates report to. */
public class VafContext {
    private final Context context;
    private final EventManager eventManager = new EventManager();

    public VafContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public EventManager getEventManager() {
        return eventManager;
    }
}
