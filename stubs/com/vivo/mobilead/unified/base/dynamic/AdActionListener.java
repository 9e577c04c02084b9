// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.dynamic;

import com.vivo.ad.model.ClickEvent;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** What the interactive widgets of a dynamic template report: a tap, a shake or another interaction. */
public interface AdActionListener {
    void onViewClick(ViewBase view, boolean autoLanding, String clickArea, int rawX, int rawY, int x, int y);

    void onViewShake(ViewBase view, boolean autoLanding, String clickArea, int dragDirection, double dropPointSpeed,
                     int dragDisX, int dragDisY, int dropPointX, int dropPointY);

    void onViewInteract(ViewBase view, ClickEvent touchEvent, boolean autoLanding);
}
