package com.norvabex.sspsdk.ssp.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.card.TrueViewLayout;
import com.norvabex.sspsdk.card.TrueViewRewardAd;
import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.ssp.callback.AdCallback;
import com.norvabex.sspsdk.tracking.AdEventDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's own reward video player: shows the ad TrueViewRewardAd hands over in a TrueViewLayout
 * (video, countdown, card, end card) and tells the host's listener about the show, clicks, the
 * reward, the end and the close.
 */
public class QyTrueViewActivity extends Activity implements AdCallback {
    private static IQyRewardVideoAd.IAdInteractionListener interactionListener;

    private IQyRewardVideoAd.IAdInteractionListener listener;
    private TrueViewLayout layout;
    private AdOrder adInfo;
    private QyAdSlot slot;
    private boolean shown;
    private boolean rewarded;
    private boolean incentiveReported;
    private boolean videoCompleted;
    private boolean closed;

    public static void setInteractionListener(IQyRewardVideoAd.IAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adInfo = TrueViewRewardAd.getCurrentAd();
        slot = TrueViewRewardAd.getCurrentSlot();
        listener = interactionListener;
        if (adInfo == null || slot == null) {
            finish();
            return;
        }
        int orientation = getIntent().getIntExtra("orientation", 1);
        setRequestedOrientation(orientation == 2 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        layout = TrueViewLayout.builder().setActivity(this).setAdInfo(adInfo).setMuted(slot.isMute())
                .setStyle(orientation).setCallback(this).build();
        setContentView(layout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (layout != null && keyCode == KeyEvent.KEYCODE_BACK) {
            return layout.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Closes the ad. */
    public void closeAd() {
        if (closed) {
            return;
        }
        closed = true;
        if (listener != null) {
            listener.onAdClose();
        }
        finish();
    }

    /** Closes the ad for a reason (1: left early from the exit dialog). */
    public void closeAd(int reason) {
        AdEventDispatcher.getInstance().trackAdEvent(adInfo, AdEventType.AD_EVENT_CLOSE, null);
        closeAd();
    }

    /** The exit dialog was left to keep watching: the layout takes the keys again. */
    public void resumePlay() {
        layout.requestFocus();
    }

    /** An action of the card: 2 asks for another ad, which ends this one. */
    public void handleAction(int action) {
        if (action == 2) {
            closeAd();
        }
    }

    /** The video started or reached its end card: the first start is the ad's show. */
    public void updateAdState() {
        if (!shown) {
            shown = true;
            AdEventDispatcher.getInstance().trackAdEvent(adInfo, AdEventType.AD_EVENT_IMPRESSION, null);
            if (listener != null) {
                listener.onAdShow();
            }
        }
        layout.setExitEnabled(rewarded);
    }

    public void onRewardVerify() {
        if (rewarded) {
            return;
        }
        rewarded = true;
        layout.setExitEnabled(true);
        if (listener != null) {
            Map<String, Object> extra = new HashMap<>(2);
            extra.put("verifyType", incentiveReported ? "real" : "pre");
            extra.put("impressionId", adInfo.getImpressionId());
            listener.onRewardVerify(extra);
        }
    }

    /** The server was told the reward is about to be earned (it verifies the reward). */
    public void onIncentiveReported() {
        incentiveReported = true;
    }

    /** The video ended (its time ran out, or the player finished it: both may tell, once is told). */
    public void onVideoComplete() {
        if (videoCompleted) {
            return;
        }
        videoCompleted = true;
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    public void onVideoError(int code, String message) {
        if (listener != null) {
            listener.onVideoError(code, message);
        }
    }

    public void onAdClick(ClickBean clickBean) {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (layout != null) {
            layout.release();
        }
        if (interactionListener == listener) {
            interactionListener = null;
        }
    }
}
