// Stand-in for vivo's VirtualView fork (com.vivo.advv, not served here): written from DynamicRewardAdView's calls.
package com.vivo.advv.vaf.virtualview.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** A template image: its source as the template names it, or the bitmap/drawable set later. */
public class NativeImage extends ViewBase {
    private final String src;

    public NativeImage(Context context, String name, String src) {
        super(new ImageView(context), name);
        this.src = src;
    }

    public String getSrc() {
        return src;
    }

    public void setBitmap(Bitmap bitmap) {
        ((ImageView) getNativeView()).setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable, boolean refresh) {
        ((ImageView) getNativeView()).setImageDrawable(drawable);
    }
}
