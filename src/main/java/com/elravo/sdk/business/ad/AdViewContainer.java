/*
 * Hosts one native ad's media view inside a container ViewGroup, along with the adapter's shake
 * view, a web overlay and an optional blurred background. bindMediaView drives the flow. It tears
 * down any earlier binding, lets the adapter build and render the media view, adds that view, then
 * adds the extra layers. It keeps the adapter so destroy can hand the view back to it. The
 * container must be set, by the constructor or setContainer, before binding.
 */
package com.elravo.sdk.business.ad;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.INativeAdImageLayout;
import com.elravo.api.ISdkWebOverlayService;
import com.elravo.api.MediaViewInfo;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.adn.adapter.NativeAdapter;
import com.elravo.sdk.ui.BlurBackgroundView;

public class AdViewContainer {
    /**
     * 广告容器
     */
    private ViewGroup container;

    /**
     * 当前添加到容器中的媒体view
     */
    @Nullable
    private View mediaView;

    /**
     * Adapter that produced mediaView; it is set only after the view has been added, and cleared
     * when the view is unbound.
     */
    @Nullable
    private NativeAdapter adapter;

    /**
     * 摇一摇等额外的view
     */
    private View extraView;

    /**
     * web覆盖层view
     */
    private View overlayView;

    /**
     * Blur layer that lives inside MediaViewInfo.mediaView, not inside container; while it is
     * non-null no second blur is added.
     */
    private BlurBackgroundView blurView;

    public AdViewContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Leaves container null, so setContainer must run before bindMediaView adds views to it.
     */
    public AdViewContainer() {
    }

    public void bindMediaView(final NativeAdapter ad, @Nullable MediaViewInfo mediaViewInfo) {
        if (ad == null) {
            return;
        }

        // The earlier media, blur, shake and overlay views are all removed before the new binding
        // is built.
        if (mediaView != null) {
            destroy();
        }

        // Custom videos stop here after the teardown, so the container is left empty.
        if (hasCustomVideo(ad)) {
            return;
        }

        if (mediaViewInfo != null) {
            ad.setMediaViewInfo(mediaViewInfo);
        }

        View mediaView = ad.getMediaView();
        // Without a media view nothing is added and adapter stays null.
        if (mediaView == null) {
            return;
        }

        AdnProduct nad = ad.getAdData();
        int type = nad.getCreateType();
        this.mediaView = mediaView;
        if (this.mediaView instanceof INativeAdImageLayout) {
            INativeAdImageLayout view = (INativeAdImageLayout) mediaView;
            int templateId = nad.getTemplateId();
            double rate = 0;
            // Only create types 9 and 5 take the request's vertical display rate; every other type
            // renders with a rate of 0.
            if (type == 9 || type == 5) {
                rate = ad.getAdTask().getRequestInfo().verticalTypeDisplayRate;
            }
            view.render(rate, type, templateId);
        }

        // Layout params are picked in order: those in mediaViewInfo, then the view's own, then
        // FrameLayout params that match the parent both ways and are centered.
        ViewGroup.LayoutParams params = null;
        if (mediaViewInfo != null) {
            params = mediaViewInfo.mediaViewLayoutParams;
        }
        if (params == null) {
            params = this.mediaView.getLayoutParams();
            if (params == null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                params = layoutParams;
            }
        }
        this.mediaView.setLayoutParams(params);

        this.container.addView(this.mediaView);
        // Stored only after addView, so unbindMediaView, which needs both adapter and mediaView,
        // undoes only a completed add.
        this.adapter = ad;
        ad.setNativeAdToMediaView(this.mediaView);

        ViewGroup.LayoutParams shakeParams = null;
        if (mediaViewInfo != null) {
            shakeParams = mediaViewInfo.shakeLayoutParams;
        }
        // The shake view and overlay are added after the media view, so they come later in the
        // container's child order.
        addExtraView(adapter, shakeParams);

        addOverlay(adapter);

        addBlurBackground(adapter, mediaViewInfo);
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }


    /**
     * Each step checks its own field first, so a repeated call, or a call before any bind, does
     * nothing.
     */
    public void destroy() {
        unbindMediaView();
        removeBlurView();
        removeExtraView();
        removeOverlay();
    }

    public View getCurrentView() {
        return mediaView;
    }

    @Nullable
    public ViewGroup getContainer() {
        return container;
    }

    /**
     * 是否为定制视频
     */
    private boolean hasCustomVideo(@NonNull BaseAdAdapter ad) {
        return ad.getAdData().isVideo() && ad.getAdData().getCustomizeVideo() != null;
    }

    /**
     * Gives the view back to its adapter first, then detaches it from whatever parent it has,
     * which need not be container.
     */
    private void unbindMediaView() {
        if (adapter != null && mediaView != null) {
            adapter.destroyMediaView(mediaView);
            adapter = null;

            ViewParent vp = mediaView.getParent();
            if (vp instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) vp;
                vg.removeView(mediaView);
            }
            mediaView = null;
        }

    }

    /**
     * 移除多余的view
     */
    private void removeExtraView() {
        if (extraView != null) {
            ViewParent vp = extraView.getParent();
            if (vp instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) vp;
                vg.removeView(extraView);
            }
            extraView = null;
        }
    }

    private void removeOverlay() {
        if (overlayView != null) {
            ViewParent vp = overlayView.getParent();
            if (vp instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) vp;
                vg.removeView(overlayView);
            }
            overlayView = null;
        }
    }

    private void removeBlurView() {
        if (blurView != null) {
            ViewParent vp = blurView.getParent();
            if (vp instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) vp;
                vg.removeView(blurView);
            }
            blurView.destroy();
            blurView = null;
        }
    }

    private void addBlurBackground(@NonNull NativeAdapter nativeAdapter, @Nullable MediaViewInfo mediaViewInfo) {
        if (blurView != null) {
            return;
        }

        // A blur needs the slot's enable_blur_bg config to be 1 (the default) and a request in
        // mediaViewInfo; adn id 18 together with isVideo2 cancels the request.
        boolean isBlurBackgroundEnable = nativeAdapter.getAdTask().getAdContext().getSdkConfig()
                .getInt(nativeAdapter.getAdTask().getSlotKey(), "enable_blur_bg", 1) == 1;
        boolean isNeedBlurBackground = mediaViewInfo != null && mediaViewInfo.enableBlurBackground;
        if (nativeAdapter.getAdnInfo().getAdnId() == 18 && nativeAdapter.isVideo2()) {
            isNeedBlurBackground = false;
        }
        if (isBlurBackgroundEnable && isNeedBlurBackground) {
            // mediaViewInfo cannot be null here, since isNeedBlurBackground is false without it;
            // index 0 puts the blur behind that view's other children.
            blurView = new BlurBackgroundView(mediaViewInfo.mediaView.getContext(), nativeAdapter, mediaViewInfo.blurBackgroundBitmapOption);
            mediaViewInfo.mediaView.addView(blurView, 0, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

    }

    /**
     * 添加需要展示的view到视频层里，如SDK自己的摇一摇容器
     */
    private void addExtraView(final @NonNull NativeAdapter ad, ViewGroup.LayoutParams params) {
        removeExtraView();

        extraView = ad.getShakeView();
        if (extraView != null) {
            if (params == null) {
                FrameLayout.LayoutParams shakeParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                params = shakeParams;
            }
            // The shake view's own width and height override the size in params, and the rest of
            // params is kept; this writes into params, which may be the caller's
            // shakeLayoutParams.
            if (extraView.getLayoutParams() != null) {
                params.width = extraView.getLayoutParams().width;
                params.height = extraView.getLayoutParams().height;
            }
            container.addView(extraView, params);
        }
    }

    /**
     * The overlay comes last in child order; a null service or a null overlay adds nothing.
     */
    private void addOverlay(@NonNull NativeAdapter ad) {
        removeOverlay();

        ISdkWebOverlayService webOverlayService = ad.getAdData().getWebOverlayService();
        if (webOverlayService != null) {
            overlayView = webOverlayService.getOverlay(container.getContext());
            if (overlayView != null) {
                container.addView(overlayView);
            }
        }
    }

}
