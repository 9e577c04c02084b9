package com.elravo.sdk.business.render;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/** Renders an ad into a view of the SDK's own (a template, or a container of an express view). */
public abstract class BaseRenderer {

    protected View rootView;

    public View getRootView() {
        return rootView;
    }

    /** Puts the ADN's native view in place; the placeholder colour shows while its media loads. */
    public abstract void render(boolean isWifi, @NonNull String slotKey, @NonNull View nativeView, @ColorInt int colorPlaceholder);
}
