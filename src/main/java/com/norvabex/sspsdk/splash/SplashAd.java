/*
 * Wraps one splash creative from binding to its end. bindCreative builds a SplashView from the
 * AdOrder, and the view reports its load state through onStateChanged. On state 1 that method
 * attaches a VisibilityView and tells the manager the ad loaded; any other state is reported to
 * the manager as an error. A main-looper handler counts the remaining time down while the ad is
 * visible and fires onAdTimeOver at zero. The state field is shared with SplashWindowCallback: 0
 * means paused, 1 means counting, and -1 means ended by a skip or a click.
 */
package com.norvabex.sspsdk.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvabex.sspsdk.IQySplash;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.click.ClickListener;
import com.norvabex.sspsdk.click.ExposureConfig;
import com.norvabex.sspsdk.click.VisibilityView;
import com.norvabex.sspsdk.clickhandle.ClickDispatcher;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.tracking.AdEventDispatcher;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.scheduler.ThreadPools;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

final class SplashAd implements IQySplash, ClickListener {
    private static final String LOG_TAG = "ssp_splash";

    AtomicBoolean visible = new AtomicBoolean(false);

    AtomicInteger state = new AtomicInteger(0);

    AdOrder ad = null;

    SplashView splashView = null;

    private Context context;

    QyAdSlot slot = null;

    /**
     * Milliseconds left, replaced by the ad's duration in bindCreative and reduced by 1000 per
     * tick; e.g. 4500 shows 3, 2, 1, 0 and then ends at -500.
     */
    private int remainingTime = 5000;

    /**
     * Taken from the creative's "isSkippable" flag, which defaults to true; when false, the close
     * area works only after the countdown reaches zero.
     */
    private boolean skippable = true;

    private Callback callback;

    Handler timerHandler = new Handler(ThreadPools.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            int what = msg.what;
            // Ticks arriving before exposure, or while hidden, only reschedule themselves without
            // counting down, so the time isn't used up off screen.
            if (visible.get() && splashView != null) {
                remainingTime -= 1000;
                splashView.updateCountdown(remainingTime / 1000);
            }
            if (remainingTime > 0) {
                // Removing any pending tick before scheduling the next keeps at most one tick
                // chain alive.
                timerHandler.removeMessages(1);
                timerHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                timerHandler.removeCallbacksAndMessages(null);

                if (interactionListener != null) {
                    interactionListener.onAdTimeOver();
                }
            }
        }
    };

    SplashAd(Context context, @Nullable QyAdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    @NonNull
    @Override
    public Map<String, String> getAdExtra() {
        // ad is set only by bindCreative with a non-empty url and stays null until then.
        return ad.getReportParams();
    }

    @Override
    public View getSplashView() {
        return splashView;
    }

    IAdInteractionListener interactionListener;
    @Override
    public void setSplashInteractionListener(@NonNull IAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    void bindCreative(AdOrder adOrder) {
        // An empty url reports state 0 at once, which sends error 9 to the manager through the
        // callback that showAd sets beforehand.
        if (WebViewUtils.isEmpty(adOrder.getUrl())) {
            Logger.log(LOG_TAG, "creative url is empty.", null);
            onStateChanged(0);
            return;
        }
        ad = adOrder;
        remainingTime = ad.getDuration();
        // Dereferences slot, so slot must be non-null here even though the constructor accepts
        // null.
        ad.setSdkEnabled(slot.isAutoDownloadInLandingPage());

        splashView = new SplashView(context);
        boolean skippable = ad.getCreativeObject().optBoolean("isSkippable", true);
        this.skippable = skippable;
        splashView.bindAd(ad, skippable, slot);
        splashView.setListener(this);
    }

    @Override
    public void onStateChanged(int state) {
        // State 1 means the creative is ready, so exposure tracking is attached and
        // SplashWindowCallback can then start the countdown.
        if (1 == state) {
            ExposureConfig config = new ExposureConfig.ExposureConfigBuilder()
                    .setView(splashView)
                    .build();
            VisibilityView visibilityView = new VisibilityView(context, config);
            splashView.addView(visibilityView);
            visibilityView.setListener(new SplashWindowCallback(this));

            visibilityView.setTrackingEnabled(true);
        }
        if (null != this.callback) {
            // Assumes the callback is the SplashLoadCallback that showAd installs; any other
            // Callback type would fail this cast.
            SplashLoadCallback scb = (SplashLoadCallback) this.callback;
            // Only state 1 with a built view counts as loaded; every other case reports error code
            // 9.
            if (state == 1 && getSplashView() != null) {
                SplashAdManager.notifyLoaded(scb.manager, this);
            } else {
                SplashAdManager.reportError(scb.manager, 9);
            }
        }
    }



    @Override
    public void onClick(ClickBean clickBean) {
        int status = state.get();
        ClickArea clickArea = clickBean.getClickArea();
        if (ClickArea.CLOSE.equals(clickArea)) {
            // A close press is ignored entirely, with no tracking, while the ad is unskippable and
            // time remains.
            if (skippable || remainingTime <= 0) {
                // Setting -1 stops later focus or exposure events from restarting the timer, since
                // they act only on state 0.
                state.set(-1);
                timerHandler.removeCallbacksAndMessages(null);

                if (interactionListener != null) {
                    interactionListener.onAdSkip();
                }

                AdEventDispatcher.getInstance().trackAdEvent(ad, AdEventType.AD_EVENT_CLICK,
                        ViewUtils.buildClickStats(clickBean, splashView));
            }
        } else {
            AdEventDispatcher.getInstance().trackAdEvent(ad, AdEventType.AD_EVENT_CLICK,
                    ViewUtils.buildClickStats(clickBean, splashView));
            int result = ClickDispatcher.dispatchClick(context, ad, clickBean);
            // A result of -1 leaves the ad running with its timer intact; any other result ends
            // it, and 4 also records a deeplink event.
            if (-1 != result) {
                if (4 == result) {
                    AdEventDispatcher.getInstance().trackAdEvent(ad,
                            AdEventType.AD_EVENT_DEEPLINK, null);
                }
                state.set(-1);
                timerHandler.removeCallbacksAndMessages(null);

                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }
        }
    }

    /**
     * Empty marker type; SplashLoadCallback implements it to carry the owning manager.
     */
    public interface Callback {

    }
}
