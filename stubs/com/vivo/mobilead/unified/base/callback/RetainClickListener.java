// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.ClickInfo;

/** A choice in the retain dialog: 503/505 the offer (button/area), 504 leave. */
public interface RetainClickListener {
    void onRetainClick(ClickInfo clickInfo, int eventCode);
}
