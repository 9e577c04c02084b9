// Stand-in for Alimama's Tanx SDK (com.alimm.tanx, not served here): a plain ad service, see adnstub.AdnStub.
package com.alimm.tanx.core.ad.ad.feed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;

import java.util.List;

/** A feed ad made for a request's slot. */
public class TanxFeedAd implements ITanxFeedAd {
    private final TanxAdSlot slot;
    private final BidInfo bidInfo;
    private final BiddingInfo biddingInfo;

    public TanxFeedAd(TanxAdSlot slot, BidInfo bidInfo, double price) {
        this.slot = slot;
        this.bidInfo = bidInfo;
        this.biddingInfo = new BiddingInfo(price);
    }

    @Override
    public BidInfo getBidInfo() {
        return bidInfo;
    }

    @Override
    public BiddingInfo getBiddingInfo() {
        return biddingInfo;
    }

    @Override
    public int getAdType() {
        return slot.getAdType();
    }

    @Override
    public TanxAdSlot getAdSlot() {
        return slot;
    }

    @Override
    public void bindFeedAdView(final TanxAdView adView, List<View> clickViews, View closeView,
                               final ITanxFeedInteractionListener listener) {
        View.OnClickListener click = v -> listener.onAdClicked(adView, this);
        adView.setOnClickListener(click);
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(click);
            }
        }
        if (closeView != null) {
            closeView.setOnClickListener(v -> listener.onAdClose());
        }
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShow(TanxFeedAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public ITanxVideoView getITanxVideoView(final Context context) {
        return new ITanxVideoView() {
            private ITanxFeedVideoAdListener listener;

            @Override
            public View getVideoAdView(ITanxFeedVideoAdListener videoListener) {
                listener = videoListener;
                FrameLayout view = new FrameLayout(context);
                View playIcon = videoListener.onCustomPlayIcon();
                if (playIcon != null) {
                    view.addView(playIcon);
                    playIcon.setOnClickListener(v -> play());
                }
                videoListener.onVideoLoad(TanxFeedAd.this);
                if (!slot.isNotAutoPlay()) {
                    view.post(this::play);
                }
                return view;
            }

            @Override
            public void play() {
                if (listener != null) listener.onVideoAdStartPlay(TanxFeedAd.this);
            }

            @Override
            public void pause() {
                if (listener != null) listener.onVideoAdPaused(TanxFeedAd.this);
            }

            @Override
            public void replay() {
                play();
            }
        };
    }
}
