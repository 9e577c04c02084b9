/*
 * Shows a reward ad by launching QyTrueViewActivity rather than rendering it here.
 * showRewardVideoAd publishes the order and slot through static fields, read back by getCurrentAd
 * and getCurrentSlot. It passes the listener to the activity through a static setter and then
 * starts the activity. Once the start succeeds, isValid returns false.
 */
package com.norvabex.sspsdk.card;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.tracking.TrackingEvent;
import com.norvabex.sspsdk.feedback.FeedbackReporter;
import com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity;
import com.norvabex.sspsdk.util.Logger;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通过 QyTrueViewActivity 展示的激励广告实现。
 */
public class TrueViewRewardAd implements IQyRewardVideoAd {
    private final QyAdSlot slot;
    private final int orientation;
    private final String codeId;
    private final AdOrder adInfo;
    private IAdInteractionListener listener;
    private final AtomicBoolean rendered = new AtomicBoolean(false);

    /**
     * Static and shared by every instance, so the latest showRewardVideoAd call wins. They are
     * assigned before the checks, so a show that fails still replaces them.
     */
    private static AdOrder currentAd;
    private static QyAdSlot currentSlot;

    public TrueViewRewardAd(QyAdSlot slot, int orientation, AdOrder adInfo) {
        this.slot = slot;
        this.orientation = orientation;
        this.codeId = slot.getCodeId();
        this.adInfo = adInfo;

        // Feedback records the start tracking URL, or the marker st_url_nil when the order has
        // none.
        Object startUrl = adInfo.getTransparentEventUrl(TrackingEvent.TRACKING_START);
        if (startUrl != null) {
            FeedbackReporter.getInstance().record(adInfo.getOrderId(), startUrl);
        } else {
            FeedbackReporter.getInstance().record(adInfo.getOrderId(), "st_url_nil");
        }
    }

    public static AdOrder getCurrentAd() {
        return currentAd;
    }

    public static QyAdSlot getCurrentSlot() {
        return currentSlot;
    }

    @Override
    public void destroy() {
        // Only the listener is dropped; the order and the static fields stay as they are.
        listener = null;
    }

    @Override
    public Map<String, String> getAdExtra() {
        return adInfo.getReportParams();
    }

    @Override
    public int getAdId() {
        return adInfo.getOrderId();
    }

    @Override
    public boolean isValid() {
        return !rendered.get() && adInfo != null && adInfo.isNotExpired();
    }

    @Override
    public void setRewardVideoAdInteractionListener(IAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean showRewardVideoAd(Activity activity) {
        currentAd = adInfo;
        currentSlot = slot;
        String codeId = this.codeId;
        int orientation = this.orientation;
        // Missing order or slot gives code 3; a null activity or an empty code id gives code 2. In
        // both cases the method returns false without starting anything.
        if (adInfo == null || slot == null) {
            IAdInteractionListener listener = this.listener;
            if (listener != null) {
                listener.onVideoError(3, "ad is empty when showing");
            }
            return false;
        }

        if (activity == null || TextUtils.isEmpty(codeId)) {
            IAdInteractionListener listener = this.listener;
            if (listener != null) {
                listener.onVideoError(2,
                        "context or ad info is error when render");
            }
            return false;
        }

        try {
            // The listener is handed over before startActivity, so it is already set when the
            // activity starts. The activity opens in a new task with the orientation passed as an
            // extra.
            QyTrueViewActivity.setInteractionListener(listener);
            Intent intent = new Intent(activity, QyTrueViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("orientation", orientation);
            activity.startActivity(intent);

            // rendered is set only after startActivity returns without throwing. If it throws, the
            // listener gets code 14 with the exception message and the method returns false.
            rendered.set(true);
            FeedbackReporter.getInstance().record(adInfo.getOrderId(), "renderTrueView()");
            return true;
        } catch (Exception e) {
            Logger.log("ssp_sdk", "render trueView:", e);

            IAdInteractionListener adInteractionListener = this.listener;
            if (adInteractionListener != null) {
                adInteractionListener.onVideoError(14,
                        e.getMessage());
            }
            return false;
        }
    }
}
