/*
 * Native ad front end that forwards video controls, custom impressions and view registration to a
 * NativeAdapter. registerViewForInteraction gives the views to the adapter and starts a
 * ViewVisibilityMonitor on the root container. That monitor's exposure triggers onShowStart at
 * most once per NativeAd. unregister runs at the start of each registration and in destroy; it
 * stops the monitor and unregisters the adapter, so only the latest registration is live.
 */
package com.elravo.sdk.business.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.BaseAd;
import com.elravo.api.delegate.IVideoLifeCallback;
import com.elravo.dev.DevConfig;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.adn.adapter.NativeAdapter;

import java.util.List;

public class NativeAd extends BaseAd {

    protected Context mContext;

    @Nullable
    private ViewVisibilityMonitor visibilityMonitor;

    /**
     * Set on the first exposure and never cleared, so a new registration does not send a second
     * impression.
     */
    private boolean impressionSent;

    public void customImpression() {
        ((NativeAdapter) mAdapter).customImpression();
    }

    public NativeAd(Context context, @NonNull BaseAdAdapter adapter) {
        super(adapter);
        this.mContext = context;
    }

    @Override
    @CallSuper
    public void destroy() {
        // Parent cleanup runs before the monitor is stopped and the adapter unregistered.
        super.destroy();

        unregister();
    }

    /**
     * This and the video controls below do nothing unless the adapter is a NativeAdapter.
     */
    public void pauseVideo() {
        if (mAdapter instanceof NativeAdapter) {
            ((NativeAdapter) mAdapter).pause(null);
        }
    }

    public void pauseVideoIfNeed(boolean pauseIfPlaying) {
        if (mAdapter instanceof NativeAdapter) {
            ((NativeAdapter) mAdapter).pauseIfNeed(null, pauseIfPlaying);
        }
    }

    public void replayVideo() {
        if (mAdapter instanceof NativeAdapter) {
            ((NativeAdapter) mAdapter).replay(null);
        }
    }

    public void setVideoMute(boolean isMute) {
        if (mAdapter instanceof NativeAdapter) {
            ((NativeAdapter) mAdapter).setMute(null, isMute);
        }
    }

    public void startVideo() {
        if (mAdapter instanceof NativeAdapter) {
            ((NativeAdapter) mAdapter).play(null);
        }
    }

    public void startVideoAuto() {
        if (mAdapter instanceof NativeAdapter) {
            ((NativeAdapter) mAdapter).autoPlay(null);
        }
    }

    @Nullable
    public NativeAssetsWrapper getAdAssets() {
        return mSdkAssets;
    }

    public void setVideoLifeCallBack(IVideoLifeCallback videoLifeCallBack) {
        ((NativeAdapter) mAdapter).setVideoLifeCallback(videoLifeCallBack);
    }

    /**
     * The earlier registration is undone first, so a null container, or a null entry in viewList,
     * leaves the ad with nothing registered and no monitor. The adapter gets the custom container,
     * while exposure is measured on the root container.
     */
    public void registerViewForInteraction(@Nullable AdTouchContainer container, @NonNull List<View> viewList, @Nullable List<View> creativeList, @Nullable List<View> downLoadInfoViewList) {
        unregister();

        if (container == null) {
            return;
        }

        for (View v : viewList) {
            if (v == null)
                return;
        }

        ((NativeAdapter) mAdapter).registerViewForInteraction(container.getCustomContainer(), viewList, creativeList, downLoadInfoViewList);

        startImpressionMonitor(container.getRootContainer());

        // Only in dev mode does the container's long-press timeout show the dev view.
        if (DevConfig.isEnabled()) {
            container.setBaseViewListener(new TouchInterceptDecorator.BaseViewListener() {
                @Override
                public void onTimeout() {
                    showNoahDevView();
                }
            });
        }
    }

    protected void unregister() {
        if (visibilityMonitor != null) {
            visibilityMonitor.stop();
        }
        visibilityMonitor = null;

        ((NativeAdapter)mAdapter).unregister();
    }

    /**
     * The poll interval is the slot's sdk_show_itv config, and it defaults to DEFAULT_INTERVAL_MS,
     * 100 ms. A value of 0 or less falls back to that default inside the monitor.
     */
    private void startImpressionMonitor(ViewGroup container) {
        String slotKey = mAdapter.getAdnInfo().getSlotKey();
        long interval = mAdapter.getAdTask().getAdContext().getSdkConfig().getLong(slotKey, "sdk_show_itv",
                ViewVisibilityMonitor.DEFAULT_INTERVAL_MS);

        visibilityMonitor = new ViewVisibilityMonitor(container, interval, new ViewVisibilityMonitor.ExposureListener() {
            @Override
            public void onExposed() {
                if (!impressionSent) {
                    mAdapter.onShowStart();
                    impressionSent = true;
                }
            }
        });
        // Polling starts now; the monitor also restarts on its own each time the container is
        // attached to a window.
        visibilityMonitor.start();
    }

}
