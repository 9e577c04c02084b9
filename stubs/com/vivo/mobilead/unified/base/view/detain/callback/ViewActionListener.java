// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.view.detain.callback;

import com.vivo.mobilead.model.report.ClickType;
import com.vivo.mobilead.unified.base.view.detain.model.ActionTarget;

/** An action in the retain dialog: 501 close, 502 go on watching, 503 the ad's button, 505 the ad's image. */
public interface ViewActionListener {
    void onAction(int actionType, ActionTarget target, ClickType clickType);
}
