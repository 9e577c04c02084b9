package com.elravo.adn.huichuan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.huichuan.api.FeedAdRequester;
import com.elravo.adn.huichuan.constant.AdTypes;
import com.elravo.adn.huichuan.data.AdContent;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.view.AdViewHelper;
import com.elravo.adn.huichuan.view.feed.FeedAdView;
import com.elravo.adn.huichuan.view.feed.HCFeedAd;
import com.elravo.adn.huichuan.view.feed.HCFeedAdListener;
import com.elravo.adn.huichuan.view.natives.BaseAdView;
import com.elravo.api.AdError;
import com.elravo.common.Image;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.AdnLoader;
import com.elravo.sdk.business.adn.BaseNativeAdn;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.adn.adapter.NativeAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Huichuan native (feed) ads for the mediation SDK (AdnCreator: apiType 1): loads through
 * {@link FeedAdRequester}, gives each ad a {@link NativeAdapter}, reports the impression (exposure
 * feedback) when the ad's container is shown and the click (click feedback) before opening the ad.
 */
public class HcNativeAdn extends BaseNativeAdn<HCFeedAd> {

    private final Map<BaseAdAdapter, FeedAdView> mVideoViews = new HashMap<>();

    public HcNativeAdn(AdnInfo adnInfo, AdTask adTask) {
        super(adnInfo, adTask);
    }

    @Override
    protected boolean useSuperLoadAd() {
        return true;
    }

    @Override
    protected void fetchAd(final AdnLoader.AdLoadRequest<HCFeedAd> request) {
        new FeedAdRequester().requestFeedAd(request.context, false, null, HcAdEnv.buildSlot(mAdnInfo, mAdTask),
                mAdTask.getRequestInfo(), null, new HCFeedAdListener() {
                    @Override
                    public void onAdLoaded(List<HCFeedAd> ads) {
                        request.callback.onAdLoaded(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        request.callback.onError(new AdError(code, msg));
                    }

                    @Override
                    public void onAdForbidden(boolean forbidden) {
                    }
                });
    }

    @Override
    protected void onAdResponse(List<HCFeedAd> ads) {
        super.onAdResponse(ads);
        for (HCFeedAd ad : ads) {
            if (ad == null) {
                continue;
            }
            AdnProduct product = buildProduct(ad, ads.size());
            product.put(1049, ad.getAdData().adId);
            NativeAdapter adapter = new NativeAdapter(product, this, mAdTask);
            mNativeAdMap.put(adapter, ad);
            mAdAdapterList.add(adapter);
        }
        if (mAdAdapterList.isEmpty()) {
            onAdError(new AdError("hc native ad response is empty"));
        }
    }

    @Override
    protected BaseNativeAdn<HCFeedAd>.NativeProductInfo getNativeProductInfo(final HCFeedAd ad) {
        final SplashAdData data = ad.getAdData();
        final AdContent content = data.adContent != null ? data.adContent : new AdContent();
        return new NativeProductInfo() {
            @Override
            public int getAdType() {
                return data.adAction != null && "download".equals(data.adAction.actionType) ? 1 : 2;
            }

            @Override
            public String getTitle() {
                return content.title;
            }

            @Override
            public String getDescription() {
                return content.subTitleText;
            }

            @Override
            public Image getIcon2() {
                return content.logoUrl == null ? null : new Image(content.logoUrl);
            }

            @Override
            public List<Image> getImages() {
                return content.image1 == null ? Collections.<Image>emptyList() : Collections.singletonList(new Image(content.image1));
            }

            @Override
            public boolean isVideo() {
                return AdTypes.isAnyVideoType(data.style);
            }
        };
    }

    @Nullable
    @Override
    public ViewGroup getAdContainer(final BaseAdAdapter adapter, boolean isVideo) {
        final HCFeedAd ad = mNativeAdMap.get(adapter);
        final Context context = getContext();
        if (ad == null || context == null) {
            return null;
        }
        final SplashAdData data = ad.getAdData();
        FrameLayout container = new FrameLayout(context) {
            private boolean shown;

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!shown) {
                    shown = true;
                    sendShowCallBack(adapter);
                    BaseAdView.reportFeedback(data, this);
                }
            }
        };
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                BaseAdView.handleClick(data, new Runnable() {
                    @Override
                    public void run() {
                        sendClickCallBack(adapter);
                        AdViewHelper.openTarget(v.getContext(), data);
                    }
                });
            }
        });
        return container;
    }

    @Nullable
    @Override
    public View getMediaView(BaseAdAdapter adapter) {
        HCFeedAd ad = mNativeAdMap.get(adapter);
        Context context = getContext();
        if (ad == null || context == null) {
            return null;
        }
        if (adapter.getAdData().isVideo()) {
            FeedAdView videoView = new FeedAdView(context, ad.getAdData());
            mVideoViews.put(adapter, videoView);
            return videoView;
        }
        return createImageLayout(context, adapter.getAdData().getCovers(), adapter);
    }

    @Override
    public void registerViewForInteraction(BaseAdAdapter adapter, final ViewGroup container, @NonNull List<View> clickViews,
                                           @Nullable List<View> creativeViews, @Nullable List<View> otherViews) {
        List<View> views = new ArrayList<>(clickViews);
        if (creativeViews != null) {
            views.addAll(creativeViews);
        }
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    container.callOnClick();
                }
            });
        }
    }

    @Override
    public void play(BaseAdAdapter adapter, View container) {
        FeedAdView videoView = mVideoViews.get(adapter);
        if (videoView != null) {
            videoView.playVideo();
        }
    }

    @Override
    public void pause(BaseAdAdapter adapter, View container) {
        FeedAdView videoView = mVideoViews.get(adapter);
        if (videoView != null) {
            videoView.pauseVideo();
        }
    }

    @Override
    public void replay(BaseAdAdapter adapter, View container) {
        play(adapter, container);
    }

    @Override
    public void destroy(BaseAdAdapter adapter) {
        FeedAdView videoView = mVideoViews.remove(adapter);
        if (videoView != null) {
            videoView.onDestroy();
        }
        super.destroy(adapter);
    }
}
