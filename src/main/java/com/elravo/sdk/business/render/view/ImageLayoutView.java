package com.elravo.sdk.business.render.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elravo.api.INativeAdImageLayout;
import com.elravo.api.delegate.SimpleImageDecodeListener;
import com.elravo.common.Image;
import com.elravo.sdk.common.glide.SdkImgLoader;

import java.util.List;

/** A native ad's images side by side, each loaded from its url; render sizes the row. */
public class ImageLayoutView extends LinearLayout implements INativeAdImageLayout {

    public ImageLayoutView(Context context, List<Image> images, int width, int height) {
        super(context);
        setOrientation(HORIZONTAL);
        for (Image image : images) {
            final ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            SdkImgLoader.getInstance().decodeNetImage(image.getUrl(), new SimpleImageDecodeListener() {
                @Override
                public void onImageDecoded(String url, boolean success, Bitmap bitmap) {
                    if (success) {
                        view.setImageBitmap(bitmap);
                    }
                }
            });
        }
        if (width > 0 && height > 0) {
            setLayoutParams(new LayoutParams(width, height));
        }
    }

    /**
     * Shows the images at the display rate (width / height) the ad asks for, when it asks for one (its vertical
     * creatives), keeping the row's width; the callers pass the ad's create type and template id with it.
     */
    @Override
    public void render(double rate, int createType, int templateId) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (rate > 0 && params != null && params.width > 0) {
            setLayoutParams(new LayoutParams(params.width, (int) (params.width / rate)));
        }
    }

    @Override
    public void destroy() {
        removeAllViews();
    }
}
