package com.elravo.api;

import android.view.ViewGroup;

/** The app's media view of a native ad, its layout, and whether a blurred copy of the cover fills its back. */
public class MediaViewInfo {
    public ViewGroup mediaView;
    public ViewGroup.LayoutParams mediaViewLayoutParams;
    public ViewGroup.LayoutParams shakeLayoutParams;
    public boolean enableBlurBackground;
    public int blurBackgroundBitmapOption;
}
