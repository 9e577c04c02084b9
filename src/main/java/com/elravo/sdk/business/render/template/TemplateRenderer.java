package com.elravo.sdk.business.render.template;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.DownloadApkInfo;
import com.elravo.api.SdkRenderRequestInfo;
import com.elravo.sdk.business.render.BaseRenderer;
import com.elravo.sdk.business.render.DynamicRenderService;
import com.elravo.sdk.business.render.container.BaseTemplateContainer;

/**
 * Renders an ad in a template: the container's layout is inflated, its click views are tagged (as
 * NativeTemplateView tags them), and the ADN's native view goes into the template's media view.
 */
public class TemplateRenderer extends BaseRenderer {

    private final NativeTemplateView template = new NativeTemplateView() {
    };

    public TemplateRenderer(@NonNull BaseTemplateContainer container, @NonNull SdkRenderRequestInfo requestInfo,
                            @Nullable DownloadApkInfo downloadApkInfo) {
        rootView = container.getTemplateView(DynamicRenderService.getContext());
        template.rootView = rootView;
        template.tagClickViews();
    }

    @Override
    public void render(boolean isWifi, @NonNull String slotKey, @NonNull View nativeView, @ColorInt int colorPlaceholder) {
        ViewGroup mediaView = template.getMediaView();
        if (mediaView == null) {
            return;
        }
        mediaView.setBackgroundColor(colorPlaceholder);
        if (nativeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) nativeView.getParent()).removeView(nativeView);
        }
        mediaView.addView(nativeView);
    }
}
