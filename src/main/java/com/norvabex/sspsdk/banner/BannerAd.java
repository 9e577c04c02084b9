package com.norvabex.sspsdk.banner;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.IQyBanner;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyBannerStyle;
import com.norvabex.sspsdk.ad.banner.EventReporter;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.click.ClickListener;
import com.norvabex.sspsdk.clickhandle.ClickDispatcher;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.player.BannerVideoView;
import com.norvabex.sspsdk.player.VideoPlayerView;
import com.norvabex.sspsdk.request.ResponseParser;
import com.norvabex.sspsdk.tracking.AdEventDispatcher;
import com.norvabex.sspsdk.util.ViewUtils;

/**
 * A banner of one order: an image order in a BannerView, a video order in a player with the
 * banner video controller (its state kept in a {@link ResponseListener}). It tracks the show,
 * clicks (opened through ClickDispatcher) and the close (the banner's feedback), and tells the host.
 */
public class BannerAd implements IQyBanner, ClickListener, EventReporter {
    private final Context context;
    private final AdOrder order;
    private final View view;
    private IAdInteractionListener listener;
    private boolean shown;

    public BannerAd(@NonNull Context context, @NonNull QyAdSlot slot, @NonNull AdOrder order) {
        this.context = context;
        this.order = order;
        if (order.isVideoWithUrl()) {
            VideoPlayerView player = new VideoPlayerView(context, null);
            BannerVideoView controller = new BannerVideoView(context, QyBannerStyle.QYBANNER_FULL, false, false);
            ResponseListener videoInfo = new ResponseListener(player, order, slot.getQyVideoPlayOption(), slot.isMute());
            ResponseParser.setRegistry(videoInfo);
            controller.setVideoInfo(videoInfo);
            controller.setListener(this);
            player.setPlayerControl(controller);
            player.setAdOrder(order);
            view = player;
        } else {
            BannerView banner = new BannerView(context);
            banner.bindData(order, false, QyBannerStyle.QYBANNER_FULL);
            banner.setListener(this);
            view = banner;
        }
    }

    @Override
    public View getBannerView() {
        return view;
    }

    @Override
    public void setBannerInteractionListener(IAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        listener = null;
        if (view instanceof VideoPlayerView) {
            ((VideoPlayerView) view).release();
        }
    }

    private void onShow() {
        if (shown) {
            return;
        }
        shown = true;
        AdEventDispatcher.getInstance().trackAdEvent(order, AdEventType.AD_EVENT_IMPRESSION, null);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /** The image banner's picture loaded (1) or not. */
    @Override
    public void onStateChanged(int state) {
        if (state == 1) {
            onShow();
        }
    }

    @Override
    public void onClick(ClickBean clickBean) {
        if (clickBean.getClickArea() == ClickArea.NEGATIVE) {
            AdEventDispatcher.getInstance().trackAdEvent(order, AdEventType.AD_EVENT_CLOSE, null);
            if (listener != null) {
                listener.onAdClose();
            }
            return;
        }
        AdEventDispatcher.getInstance().trackAdEvent(order, AdEventType.AD_EVENT_CLICK, ViewUtils.buildClickStats(clickBean, view));
        if (ClickDispatcher.dispatchClick(context, order, clickBean) != -1 && listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onStarted(int position) {
        AdEventDispatcher.getInstance().trackAdEvent(order, AdEventType.AD_EVENT_START, null);
        onShow();
    }

    @Override
    public void onPrepared(int duration) {
    }

    @Override
    public void onCompleted(int duration) {
        AdEventDispatcher.getInstance().trackAdEvent(order, AdEventType.AD_EVENT_COMPLETE, null);
    }

    @Override
    public void onError(int position) {
    }

    @Override
    public void onPaused(int position) {
    }

    @Override
    public void onProgress(int position) {
        AdEventDispatcher.getInstance().reportProgress(order, position);
    }

    @Override
    public void onOverlayClick(ClickBean clickBean) {
        onClick(clickBean);
    }
}
