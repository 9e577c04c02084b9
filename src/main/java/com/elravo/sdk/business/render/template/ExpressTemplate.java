/*
 * Wraps an ad view rendered elsewhere, the request's renderExpressView, in a centered
 * RenderContainerView as wide as the screen minus a configurable horizontal margin on each side.
 * That container becomes the renderer's root view, and render only passes the Wi-Fi state on to
 * it.
 */
package com.elravo.sdk.business.render.template;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.elravo.api.SdkRenderRequestInfo;
import com.elravo.sdk.business.render.BaseRenderer;
import com.elravo.sdk.business.render.DynamicRenderService;
import com.elravo.sdk.business.render.RenderManager;
import com.elravo.sdk.util.DeviceUtil;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ViewFinder;
import com.elravo.sdk.business.render.view.RenderContainerView;

/**
 * 将外部传入的渲染视图包装在RenderContainerView中
 */
public class ExpressTemplate extends BaseRenderer {

    public ExpressTemplate(@NonNull SdkRenderRequestInfo sdkRenderRequestInfo) {
        Context context = DynamicRenderService.getContext();
        FrameLayout renderView = new RenderContainerView(context);
        // The margin in dp comes from the slot's config under sdk_render_express_hmargin, with 0
        // as the default.
        int margin = StringUtil.parseInt(RenderManager.getInstance().getSdkConfigFromBridge(sdkRenderRequestInfo.slotKey, "sdk_render_express_hmargin", "0"), 0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = layoutParams.leftMargin = ViewFinder.dip2px(context, margin);
        // Example: a margin of 32 px on a 1080 px wide screen gives a width of 1080 - 32 - 32 =
        // 1016.
        layoutParams.width = DeviceUtil.getDeviceWidth(context) - layoutParams.leftMargin - layoutParams.rightMargin;
        layoutParams.gravity = Gravity.CENTER;
        renderView.setLayoutParams(layoutParams);
        // Detaches the view from any current parent first, since adding a view that already has a
        // parent throws.
        removeFromParent(sdkRenderRequestInfo.renderExpressView);
        renderView.addView(sdkRenderRequestInfo.renderExpressView);
        renderView.setTag(611);
        rootView = renderView;
    }

    private void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void render(boolean isWifi, @NonNull String slotKey, @NonNull View nativeView, @ColorInt int colorPlaceholder) {
        if (rootView instanceof RenderContainerView) {
            ((RenderContainerView) rootView).updateNetworkState(isWifi);
        }
    }
}
