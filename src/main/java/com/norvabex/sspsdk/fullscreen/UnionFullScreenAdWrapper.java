/*
 * Adapts a union SDK ad to the public full-screen ad interface, and the union SDK does the
 * rendering. The constructor registers one listener on the union ad. That listener tracks
 * impressions and clicks for this order whether or not an app listener is set, and forwards show,
 * click, close, completion and video errors to the app listener once setAdInteractionListener has
 * supplied one. Reward, skip and download events are received but ignored. showAd and destroy
 * delegate directly to the union ad.
 */
package com.norvabex.sspsdk.fullscreen;

import android.app.Activity;

import com.norvabex.sspsdk.IQyFullScreenAd;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.tracking.AdEventDispatcher;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.unionsdk.QiAd;

import java.util.HashMap;
import java.util.Map;

class UnionFullScreenAdWrapper implements IQyFullScreenAd {
    private final AdOrder adData;
    private QiAd qiAd;
    private IQyFullScreenAd.AdInteractionListener interactionListener;

    UnionFullScreenAdWrapper(AdOrder adData, QiAd qiAd) {
        this.adData = adData;
        this.qiAd = qiAd;

        qiAd.setInteractionListener(new QiAd.InteractionListener() {
            @Override
            public void onAdShow() {
                // The impression is tracked before the app listener is notified, so it is recorded
                // even when no listener is set.
                AdEventDispatcher.getInstance().trackAdEvent(adData,
                        AdEventType.AD_EVENT_IMPRESSION, null);
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                // Each click is tracked with the graphic click area attached as its only extra.
                HashMap<ExtraKey, Object> actionExtras = new HashMap<>(1);
                actionExtras.put(ExtraKey.KEY_CLICK_AREA, ClickArea.GRAPHIC);
                AdEventDispatcher.getInstance().trackAdEvent(adData,
                        AdEventType.AD_EVENT_CLICK, actionExtras);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            // A close is only forwarded and tracks no event here.
            @Override
            public void onAdClose() {
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify,
                                       int rewardAmount, String rewardName, int errorCode, String errorMsg) {

            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoComplete() {
                if (interactionListener != null) {
                    interactionListener.onVideoComplete();
                }
            }

            // Video errors reach the app as onError with the union SDK's own code and message
            // unchanged.
            @Override
            public void onVideoError(int errorCode, String msg) {
                if (interactionListener != null) {
                    interactionListener.onError(errorCode, msg);
                }
            }

            @Override
            public void onDownloadStatusChanged(int downloadStatus, int percent) {

            }
        });
    }

    @Override
    public void destroy() {
        if (qiAd != null) {
            qiAd.destroy();
            // Cleared after destroying, so a second destroy skips the call.
            qiAd = null;
        }
    }

    @Override
    public Map<String, String> getAdExtra() {
        return adData.getReportParams();
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        // May be set before or after showing. Events arriving while it is null are still tracked,
        // but no one is notified of them.
        interactionListener = listener;
    }

    @Override
    public void showAd(Activity activity) {
        qiAd.show(activity);
    }
}
