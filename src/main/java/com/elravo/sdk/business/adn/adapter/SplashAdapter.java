/*
 * Splash adapter that forwards show and top-view calls to a SplashAdnBase and adds a fallback
 * timer. After onShown, it posts timeoutRunnable for 5500 ms unless the adn id is 12 or 13 or a
 * download-pop time is configured. If nothing cancels the timer, it fires event 11. A click or
 * events 10, 11, 43 or 44 remove the pending runnable.
 */
package com.elravo.sdk.business.adn.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.SplashAdnBase;
import com.elravo.sdk.business.detect.SplashBannerDetector;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.constant.AdConstants;
import com.elravo.sdk.util.ThreadUtil;

import org.json.JSONObject;

public class SplashAdapter extends BaseAdAdapter {

    /**
     * Delay in milliseconds between onShown and the fallback event 11.
     */
    private static final long TIMEOUT_MS = 5500L;

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // This goes through the overridden onAdEvent, which removes the runnable, because 11
            // is in its cancel list. The base class then reports it as "event_other" with phase
            // "11".
            onAdEvent(11, null);
        }
    };

    @NonNull
    protected SplashAdnBase adnSplash;

    public SplashAdapter(@NonNull AdnProduct adData, @NonNull SplashAdnBase adnSplash, @NonNull AdTask adTask) {
        super(adData, adTask);
        this.adnSplash = adnSplash;
    }

    @Override
    public void destroy() {
        adnSplash.destroy();
    }

    public void show(@NonNull ViewGroup parent) {
        adnSplash.show(parent);
        // Banner-style detection runs only when both the engine and this adn enable it, and only
        // after the adn has been shown into the parent.
        if (AdEngine.getInstance().enableSplashBannerDetect() && adnSplash.enableSplashBannerStyleDetect()) {
            SplashBannerDetector.getInstance().detect(parent, adnSplash);
        }
    }

    public boolean hasTopViewAd() {
        return adnSplash.hasTopViewAd();
    }

    @Nullable
    public Object getTopViewAd() {
        return adnSplash.getTopViewAd();
    }

    public void showTopViewAd(ViewGroup topViewContainer) {
        adnSplash.showTopViewAd(topViewContainer);
    }

    public void closeTopViewAd() {
        adnSplash.closeTopViewAd();
    }

    @Override
    public void onShown() {
        super.onShown();
        if (adnSplash.getAdnInfo().getAdnId() != 12 && adnSplash.getAdnInfo().getAdnId() != 13 && !isDownloadPopEnabled()) {
            // Removing before posting means a repeated onShown restarts the timer instead of
            // leaving two timers pending.
            ThreadUtil.removeRunnable(timeoutRunnable);
            ThreadUtil.postDelayed(2, timeoutRunnable, TIMEOUT_MS);
        }
    }

    @Override
    public void onClick() {
        // The timer is cancelled before the listener and the click stats run.
        ThreadUtil.removeRunnable(timeoutRunnable);
        super.onClick();
    }

    @Override
    public void onAdEvent(int event, @Nullable Object obj) {
        if (event == 10 || event == 11
                || event == 43
                || event == 44) {
            ThreadUtil.removeRunnable(timeoutRunnable);
        }
        super.onAdEvent(event, obj);
    }

    @Nullable
    public JSONObject getOriginData() {
        return adnSplash.getOriginData();
    }

    @Override
    @AdConstants.AdTypeAnnotation
    public final int getAdType() {
        return 5;
    }

    /**
     * The configured value is in seconds and is multiplied by 1000. Any positive value enables the
     * download pop; zero, negative or missing values, or a null config or task, give false.
     */
    private boolean isDownloadPopEnabled() {
        return mConfig != null && mAdTask != null &&
                mConfig.getLong(mAdTask.getSlotKey(), "noah_downloadpop_time", 0L) * 1000L > 0;
    }
}
