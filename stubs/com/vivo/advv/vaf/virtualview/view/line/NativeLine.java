// Stand-in for vivo's VirtualView fork (com.vivo.advv, not served here): written from DynamicRewardAdView's calls.
package com.vivo.advv.vaf.virtualview.view.line;

import android.content.Context;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** A template line (a divider). */
public class NativeLine extends ViewBase {
    public NativeLine(Context context, String name) {
        super(new View(context), name);
    }
}
