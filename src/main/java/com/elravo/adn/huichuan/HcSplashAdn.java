package com.elravo.adn.huichuan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.extend.utils.ImageUtils;
import com.elravo.adn.huichuan.api.HcAdSlot;
import com.elravo.adn.huichuan.api.SplashAdLoader;
import com.elravo.adn.huichuan.constant.HCAdError;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.view.AdViewHelper;
import com.elravo.adn.huichuan.view.natives.BaseAdView;
import com.elravo.adn.huichuan.view.splash.SplashAd;
import com.elravo.adn.huichuan.view.splash.SplashAdListener;
import com.elravo.api.AdError;
import com.elravo.sdk.business.adn.SplashAdnBase;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.AdnLoadListener;
import com.elravo.sdk.util.ResourceUtil;

import java.util.List;

/**
 * Huichuan splash ads for the mediation SDK (AdnCreator: apiType 7): loads through
 * {@link SplashAdLoader} (which preloads and decodes the image), then shows the image (the decoded
 * one, or the preloaded file) in the container with a count-down that also skips; shown, clicked and
 * closed go back to the SDK, with the exposure and click feedback.
 */
public class HcSplashAdn extends SplashAdnBase<SplashAd> {

    /** Lost literal: how long the splash shows (ms). */
    static final long SPLASH_DURATION_MS = 5000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    @Nullable
    private SplashAd mSplashAd;
    @Nullable
    private ViewGroup mContainer;
    private View mAdView;

    public HcSplashAdn(AdnInfo adnInfo, AdTask adTask) {
        super(adnInfo, adTask);
    }

    @Override
    public void loadAd(AdnLoadListener listener) {
        super.loadAd(listener);
        Context context = getContext();
        if (context == null) {
            onAdError(new AdError("hc splash: context is null"));
            return;
        }
        onAdSend();
        final HcAdSlot slot = HcAdEnv.buildSlot(mAdnInfo, mAdTask);
        new SplashAdLoader(context).loadAd(slot, false, mAdTask.getRequestInfo(), new SplashAdListener() {
            @Override
            public void onAdLoaded(List<SplashAd> ads) {
                mSplashAd = ads.get(0);
                createSplashProduct(mSplashAd.getAdData().adId, mAdnInfo.getPrice(), mAdnInfo.getFloorPrice(),
                        mSplashAd.getBitmap(), null, null, false, SPLASH_DURATION_MS);
                onAdReceive(true);
            }

            @Override
            public void onError(HCAdError error) {
                onAdError(new AdError(error.getCode(), error.getMessage()));
            }
        });
    }

    @Override
    public void show(ViewGroup adContainer) {
        final SplashAd splashAd = mSplashAd;
        if (splashAd == null || adContainer == null) {
            return;
        }
        final Context context = adContainer.getContext();
        final SplashAdData data = splashAd.getAdData();
        Bitmap bitmap = splashAd.getBitmap();
        if (bitmap == null) {
            bitmap = ImageUtils.loadBitmap(context, splashAd.hasCustomImage() ? splashAd.getCustomImageUrl() : splashAd.getImageUrl());
        }
        FrameLayout adView = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        adView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseAdView.handleClick(data, new Runnable() {
                    @Override
                    public void run() {
                        sendClickCallBack(mAdAdapter);
                        AdViewHelper.openTarget(context, data);
                    }
                });
            }
        });
        final TextView countdown = new TextView(context);
        countdown.setTextColor(Color.WHITE);
        countdown.setBackgroundColor(Color.argb(100, 0, 0, 0));
        int padding = CommonUtils.dip2px(context, 8);
        countdown.setPadding(padding, padding / 2, padding, padding / 2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.setMargins(padding * 2, padding * 2, padding * 2, padding * 2);
        adView.addView(countdown, params);
        countdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mContainer = adContainer;
        mAdView = adView;
        adContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sendShowCallBack(mAdAdapter);
        BaseAdView.reportFeedback(data, adView);
        final long end = SystemClock.uptimeMillis() + SPLASH_DURATION_MS;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                long left = end - SystemClock.uptimeMillis();
                if (left <= 0) {
                    close();
                    return;
                }
                countdown.setText(ResourceUtil.getString("noah_hc_splash_skip") + " " + ((left + 999) / 1000));
                mHandler.postDelayed(this, Math.min(left, 1000));
            }
        });
    }

    private void close() {
        mHandler.removeCallbacksAndMessages(null);
        if (mContainer != null && mAdView != null) {
            mContainer.removeView(mAdView);
            mAdView = null;
            sendCloseCallBack(mAdAdapter);
        }
    }

    @Override
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mAdView = null;
        mContainer = null;
    }
}
