package com.elravo.adn.huichuan.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.huichuan.api.HcAdSlot;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.feedback.AdSlotView;
import com.elravo.adn.huichuan.feedback.FeedbackInfo;
import com.elravo.adn.huichuan.feedback.FeedbackManager;
import com.elravo.adn.huichuan.utils.BrowserLauncher;
import com.elravo.adn.huichuan.view.ui.download.DownloadDialog;
import com.elravo.adn.huichuan.view.ui.download.DownloadDialogCallback;

import java.util.HashMap;

import java.util.List;

/** Click and result reporting of a Huichuan ad view over {@link FeedbackManager}. */
public class AdViewHelper {

    private static final int TYPE_CLICK = 2;

    /** Where and how an ad was clicked: the values of the click URLs' macros. */
    public static class AdClickView implements AdSlotView {
        public Context context;
        public HcAdSlot adSlot;
        public SplashAdData adData;
        public int width;
        public int height;
        public int downX;
        public int downY;
        public int upX;
        public int upY;
        public long touchDownTime;
        public long touchUpTime;
        public float shackMaxAccX;
        public float shackMaxAccY;
        public float shackMaxAccZ;
        public float turnX;
        public float turnY;
        public float turnZ;
        public long turnTime;
        public String interactionStyle;
    }

    /** Sends the click feedback; a button index above 0 goes along as the click's sub id. */
    public static void reportClick(@NonNull SplashAdData adData, int buttonIndex) {
        AdClickView clickView = new AdClickView();
        clickView.adData = adData;
        clickView.adSlot = adData.slotInfo;
        FeedbackManager.sendFeedback(new FeedbackInfo.FeedbackBuilder()
                .setAdData(adData)
                .setFeedbackType(TYPE_CLICK)
                .setResultCode(buttonIndex)
                .setExtraInfo(clickView)
                .build());
    }

    public static void reportResult(@NonNull SplashAdData adData, int feedbackType, int resultCode) {
        FeedbackManager.sendFeedback(new FeedbackInfo.FeedbackBuilder()
                .setAdData(adData)
                .setFeedbackType(feedbackType)
                .setResultCode(resultCode)
                .build());
    }

    /** The first non-empty target URL (the APK of a download ad). */
    @Nullable
    public static String getDownloadUrl(@Nullable List<String> targetUrls) {
        if (targetUrls == null) {
            return null;
        }
        for (String url : targetUrls) {
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return null;
    }

    /** Opens what a click on the ad leads to: an app ad asks with the download dialog, others open the landing page. */
    public static void openTarget(@NonNull final Context context, @NonNull final SplashAdData adData) {
        if (adData.adAction != null && "download".equals(adData.adAction.actionType)) {
            DownloadDialog.showDownloadDialog(context, adData, new DownloadDialogCallback() {
                @Override
                public void onDownload() {
                    String url = getDownloadUrl(adData.targetUrls);
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
            return;
        }
        String url = adData.getLandingPageUrl();
        if (!TextUtils.isEmpty(url)) {
            String title = adData.getTitle();
            BrowserLauncher.openLandingPage(context, adData, adData.slotInfo, -1, title == null ? "" : title, url, null,
                    new HashMap<String, String>());
        }
    }
}
