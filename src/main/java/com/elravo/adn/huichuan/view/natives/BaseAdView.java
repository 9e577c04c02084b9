/*
 * Base frame layout for a rendered ad that turns taps and the first window attachment into reports
 * and listener calls. A tap goes to notifyAdClicked, which runs handleClick. handleClick checks
 * the ad's target URLs and action, reports the click for the tab or download cases, then runs a
 * callback that tells the listener. The first attach notifies the listener that the ad was shown
 * and posts an exposure feedback report; later re-attaches do nothing. Subclasses read dimmed to
 * draw the ad greyed or darkened.
 */
package com.elravo.adn.huichuan.view.natives;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.huichuan.data.AdAction;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.feedback.FeedbackManager;
import com.elravo.adn.huichuan.feedback.FeedbackInfo.FeedbackBuilder;
import com.elravo.adn.huichuan.utils.HCAdUtil;
import com.elravo.adn.huichuan.view.AdViewHelper;
import com.elravo.api.IAdInteractionListener;

import java.util.List;

/**
 * 【自渲染】展示AD的基类View
 */
@SuppressLint("ViewConstructor")
public class BaseAdView extends FrameLayout {

    protected boolean dimmed;
    /**
     * Makes onAdShown and the exposure feedback fire once per view instance, even if the view is
     * detached and attached again.
     */
    private boolean attached = false;
    @Nullable
    private final IAdInteractionListener listener;
    @NonNull
    protected final SplashAdData adData;

    public BaseAdView(boolean dimmed, @NonNull final Context context, @Nullable final IAdInteractionListener listener, @NonNull final SplashAdData data) {
        super(context);
        this.dimmed = dimmed;
        this.listener = listener;
        this.adData = data;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAdClicked(adData, listener);
            }
        });
    }

    /**
     * Returns early without running callback when there are no target URLs or no action type, so
     * the listener hears of no click then. For "tab", a non-empty first URL is reported with -1
     * when it is the only URL and 0 otherwise. For "download", 1 is reported when
     * AdViewHelper.getDownloadUrl yields a non-empty URL. Any other action type reports nothing
     * but still runs callback.
     */
    public static void handleClick(@NonNull SplashAdData data, @NonNull Runnable callback) {
        List<String> targetUrls = data.targetUrls;
        if (targetUrls == null || targetUrls.isEmpty()) {
            Log.d("splashCore", "[sdk_hc] onAdClick destUrlList 为空");
            return;
        }
        AdAction hcAdAction = data.adAction;
        if (hcAdAction == null || hcAdAction.actionType == null) {
            Log.d("splashCore", "[sdk_hc] onAdClick hcAdAction 无效");
            return;
        }
        if (TextUtils.equals("tab", hcAdAction.actionType)) {
            if (!TextUtils.isEmpty(targetUrls.get(0))) {
                AdViewHelper.reportClick(data, targetUrls.size() == 1 ? -1 : 0);
            }
        } else if (TextUtils.equals("download", hcAdAction.actionType)) {
            String downloadUrl = AdViewHelper.getDownloadUrl(targetUrls);
            if (!TextUtils.isEmpty(downloadUrl)) {
                AdViewHelper.reportClick(data, 1);
            }
        }
        callback.run();
    }

    @CallSuper
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!attached) {
            attached = true;
            if (listener != null) {
                listener.onAdShown();
            }
            // Posted so the report runs on a later turn of the UI message loop rather than inside
            // the attach callback itself.
            post(new Runnable() {
                @Override
                public void run() {
                    reportFeedback(adData, BaseAdView.this);
                }
            });
        }
    }

    public static void reportFeedback(@NonNull SplashAdData data, @Nullable View view) {
        FeedbackManager.sendFeedback(new FeedbackBuilder()
                .setAdData(data)
                .setRenderType(2)
                .setFeedbackType(1)
                .setExtraInfo(HCAdUtil.buildExposeInfo(view))
                .build());
    }

    private static void notifyAdClicked(@NonNull SplashAdData data, @Nullable final IAdInteractionListener listener) {
        handleClick(data, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }

}
