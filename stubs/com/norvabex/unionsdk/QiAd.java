// Stand-in for iQIYI's union SDK (com.mcto.unionsdk, shipped only inside iQIYI's private iadsdk AAR):
// a template (full-screen) ad of a union network. Only the members the SSP SDK calls.
package com.norvabex.unionsdk;

import android.app.Activity;

public interface QiAd {

    void setInteractionListener(InteractionListener listener);

    void show(Activity activity);

    void destroy();

    boolean isValid();

    interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();

        void onVideoError(int code, String message);

        void onDownloadStatusChanged(int status, int progress);

        void onRewardVerify(boolean verified, int payType, String errorMessage, int rewardAmount, String rewardName);
    }
}
