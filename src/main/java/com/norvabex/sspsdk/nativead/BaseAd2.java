package com.norvabex.sspsdk.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.IQyNativeAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyImage;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.click.ExposureConfig;
import com.norvabex.sspsdk.click.VisibilityView;
import com.norvabex.sspsdk.clickhandle.ClickDispatcher;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.player3.PlayerListener;
import com.norvabex.sspsdk.tracking.AdEventDispatcher;
import com.norvabex.sspsdk.util.ViewUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad of one order. Its show is counted by {@link #onImpression()} once the host's container
 * is seen (flag 1) and, for a video, once the video plays (flag 2); a click on a registered view opens the ad.
 */
abstract class BaseAd2 implements IQyNativeAd {
    protected final Context context;
    protected final QyAdSlot slot;
    protected final AdOrder order;
    protected final JSONObject json;
    protected ViewGroup container;
    protected View renderedView;
    protected int interactiveFlags;
    protected ExposureConfig viewTracker;
    protected AdInteractionListener interactionListener;
    private VisibilityView visibilityView;

    BaseAd2(@NonNull Context context, @NonNull QyAdSlot slot, @NonNull AdOrder order) {
        this.context = context;
        this.slot = slot;
        this.order = order;
        this.json = order.getCreativeObject();
    }

    protected abstract void onImpression();

    @Override
    public String getTitle() {
        return order.getTitle();
    }

    @Override
    public String getDescription() {
        return order.getDescription();
    }

    @Override
    public String getButtonText() {
        return order.getButtonTitle();
    }

    @Override
    public List<QyImage> getImageList() {
        List<QyImage> images = new ArrayList<>(1);
        String url = order.isVideoWithUrl() ? order.getCoverUrl() : order.getUrl();
        if (url != null && !url.isEmpty()) {
            images.add(new UrlImage(url));
        }
        return images;
    }

    @Override
    public View getAdView() {
        return renderedView;
    }

    @Override
    public void render() {
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        this.container = container;
        this.interactionListener = listener;
        visibilityView = new VisibilityView(context, new ExposureConfig.ExposureConfigBuilder().setView(container).build());
        visibilityView.setListener(new VisibilityView.VisibilityListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onHidden() {
            }

            @Override
            public void onExposure(ExposureConfig config) {
                viewTracker = config;
                interactiveFlags |= 1;
                onImpression();
            }

            @Override
            public void onWindowFocusChanged(boolean windowFocused) {
            }
        });
        container.addView(visibilityView);
        visibilityView.setTrackingEnabled(true);
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAdClick(v);
                    }
                });
            }
        }
    }

    private void onAdClick(View view) {
        ClickBean click = new ClickBean.ClickBeanBuilder().setClickArea(ViewUtils.getClickArea(view)).setView(view).build();
        AdEventDispatcher.getInstance().trackAdEvent(order, AdEventType.AD_EVENT_CLICK, ViewUtils.buildClickStats(click, container));
        ClickDispatcher.dispatchClick(context, order, click);
        if (interactionListener != null) {
            interactionListener.onAdClick(this);
        }
    }

    /** What the ad's video player reports: its first frame counts toward the show. */
    protected PlayerListener getPlayerCallback() {
        return new PlayerListener() {
            @Override
            public void onFirstFrame(AdOrder ad) {
                interactiveFlags |= 2;
                onImpression();
            }

            @Override
            public void onCompletion(AdOrder ad) {
            }

            @Override
            public void onPrepared(AdOrder ad) {
            }

            @Override
            public void onResume(AdOrder ad) {
            }

            @Override
            public void onPause(AdOrder ad) {
            }

            @Override
            public void onBufferStart(AdOrder ad) {
            }

            @Override
            public void onProgressUpdate(AdOrder ad, long duration, long position) {
            }

            @Override
            public void onBufferEnd(AdOrder ad) {
            }

            @Override
            public void onRelease(AdOrder ad, long duration, long position) {
            }

            @Override
            public void onError(AdOrder ad, int what, int extra) {
            }

            @Override
            public void onBufferUpdate(AdOrder ad, int percent) {
            }

            @Override
            public void onVolumeChanged(AdOrder ad, float volume) {
            }
        };
    }

    @Override
    public void destroy() {
        if (visibilityView != null) {
            visibilityView.stopTracking();
            if (container != null) {
                container.removeView(visibilityView);
            }
        }
        interactionListener = null;
    }
}
