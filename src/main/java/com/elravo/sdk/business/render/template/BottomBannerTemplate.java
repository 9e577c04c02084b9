/*
 * Native template whose constructor inflates the bottom banner layout and tags its click views.
 */
package com.elravo.sdk.business.render.template;

import android.content.Context;

import androidx.annotation.NonNull;

public class BottomBannerTemplate extends NativeTemplateView {

    public BottomBannerTemplate(@NonNull Context context) {
        inflateLayout(context, "noah_sdk_bottom_banner_layout");
    }
}
