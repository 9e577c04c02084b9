// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.ClickInfo;

/** What the reward video's control layer reports. */
public interface ControlViewListener {
    void onClick(ClickInfo clickInfo);

    void onSecondaryClick(ClickInfo clickInfo);

    void onCloseRequested();

    void onResume();

    void onMuteClick();

    void onUserResume();

    void onUserPause();

    void onCloseClick();

    void onEvent();
}
