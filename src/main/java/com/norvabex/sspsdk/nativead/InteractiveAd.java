/*
 * Builds the view for one splash-style ad order and reports through RenderCallback when that view
 * is ready or has failed. render picks a video player or an image view from the order's render
 * type. It prefers a locally cached file over the remote URL and stores the built view in
 * renderedView. An impression is reported only when interactive flag bit 1 is set and the order is
 * not already tracked. It then stores the order item id in preferences and may prefetch a further
 * splash ad. destroy also releases the video player.
 */
package com.norvabex.sspsdk.nativead;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.tracking.AdEventDispatcher;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.request.SplashAdProvider;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.player2.CacheManager;
import com.norvabex.sspsdk.player2.VideoView;
import com.norvabex.sspsdk.storage.AdPreferences;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.ViewUtils;

import java.io.File;
import java.util.HashMap;

final class InteractiveAd extends BaseAd2 {

    /**
     * Set only for video orders, which is why destroy checks it for null before releasing.
     */
    private VideoView videoPlayer;

    /**
     * Fires asynchronously from the player or image listeners for video and network images. For a
     * cached image it fires synchronously inside render, so callers must accept onRendered before
     * render returns.
     */
    interface RenderCallback {
        void onRendered();

        void onRenderFailed(String str);
    }

    InteractiveAd(@NonNull Context context, @NonNull QyAdSlot slot, @NonNull AdOrder order) {
        super(context, slot, order);
    }

    void render(@NonNull final RenderCallback callback) {
        final String type = order.getRenderType();
        final String url = order.getUrl();
        if ("video".equals(type)) {
            videoPlayer = new VideoView(context, 1);

            String videoPath = CacheManager.getInstance().getFilePath(url, type);
            // A null path means no cached copy, so the player streams from the URL. A cached path
            // whose file has since been deleted also falls back to the URL.
            if (videoPath == null) {
                videoPlayer.setVideoPath(url);
            } else {
                File videoFile = new File(videoPath);
                if (videoFile.exists()) {
                    videoPlayer.setVideoPath(videoPath);
                } else {
                    videoPlayer.setVideoPath(url);
                }
            }

            videoPlayer.mute();
            videoPlayer.setOnPreparedListener(new VideoPreparedListener(this, callback));
            videoPlayer.setOnErrorListener(new VideoErrorListener(this, url, type, callback));
            // The view is stored before preparation finishes, so it exists even if the prepared or
            // error listener later reports failure.
            renderedView = videoPlayer;
        } else if ("image".equals(type)) {
            ImageView imageView;
            String imagePath = CacheManager.getInstance().getFilePath(url, type);
            // without a cached file the image is loaded from the network
            if (WebViewUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
                QYNiceImageView qYNiceImageView = new QYNiceImageView(context);
                qYNiceImageView.setImageUrl(url);
                qYNiceImageView.setCallback(new ImageLoadListener(this, callback));
                imageView = qYNiceImageView;
            } else {
                imageView = new ImageView(context);
                imageView.setImageURI(Uri.fromFile(new File(imagePath)));
                // The cached file is shown from disk, so success is reported at once, with no load
                // step to wait for.
                callback.onRendered();
            }

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            renderedView = imageView;
        } else {
            // Any other type, including a null one, builds no view and leaves renderedView
            // unchanged. It reports failure immediately.
            Log.e("ssp_native_ad", "interactiveStyle_1: error type");
            callback.onRenderFailed("not support render");
        }
    }

    @Override
    protected void onImpression() {
        // Bit 1 of interactiveFlags must be set. For example, flags 2 gives 2 & 1 = 0, so nothing
        // is tracked.
        if ((interactiveFlags & 1) == 0) {
            return;
        }
        // Prevents a second impression report for an order that has already been counted.
        if (order.isImpressionTracked()) {
            return;
        }

        HashMap<ExtraKey, Object> extras = new HashMap<>(4);
        extras.put(ExtraKey.KEY_VIEW_COORDINATE, viewTracker.getLabel());
        extras.put(ExtraKey.KEY_TOKEN_VIEW_COORDINATE, ViewUtils.getViewCoordinate(container));
        extras.put(ExtraKey.KEY_AD_VIEW_RECT, viewTracker.getSize());
        // Time since the tracker last saw the view shown, in milliseconds.
        extras.put(ExtraKey.KEY_IMPRESSION_INTERVAL_TIME, System.currentTimeMillis() - viewTracker.getLastShownTime());
        AdEventDispatcher.getInstance().trackAdEvent(order, AdEventType.AD_EVENT_IMPRESSION, extras);

        // Records the shown order's item id as a string under the "csalio" preference key.
        AdPreferences.getInstance(AppContext.getContext()).putString("csalio", String.valueOf(order.getOrderItemId()));

        if (interactionListener != null) {
            interactionListener.onAdShow(this);
        }

        // Once a splash has been shown, the next one is requested ahead of time when the slot
        // allows pre-requests.
        if (slot.isSupportPreRequest()) {
            SplashAdProvider.prefetchSplashAd(slot, 100);
        }
    }

    @Override
    public String getButtonText() {
        // The app check applies only when checkAppInstalled is exactly "1". If the named package
        // is installed, dlButtonTitle is used, and otherwise buttonTitle is used. A missing key
        // falls back to the built-in default text.
        boolean checkAppInstalled = TextUtils.equals(json.optString("checkAppInstalled"), "1");
        String apkName = json.optString("apkName");
        return json.optString(checkAppInstalled && WebViewUtils.isAppInstalled(apkName) ?
                "dlButtonTitle" : "buttonTitle", "点击跳转至详情页面或第三方应用");
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, and then the player held only by this class is released.
        super.destroy();
        if (videoPlayer != null) {
            videoPlayer.releasePlayer(true);
        }
    }
}
