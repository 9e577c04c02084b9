// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.view.reward.h5;

import com.vivo.mobilead.model.report.ClickType;

/** What the reward video's web layer tells: its page loaded or failed, a click in it, its close. */
public interface H5Listener {
    void onLoaded();

    void onError(String msg);

    void onClick(int area, boolean autoDownload, ClickType clickType);

    void onClose();
}
