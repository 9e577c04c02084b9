package com.elravo.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elravo.api.delegate.SimpleImageDecodeListener;
import com.elravo.sdk.business.adn.adapter.NativeAdapter;
import com.elravo.sdk.common.glide.SdkImgLoader;
import com.elravo.sdk.util.StringUtil;

/**
 * The blurred background behind a native ad's media: its cover image shrunk by the option's factor (at least 8)
 * and stretched back over the view, which blurs it.
 */
public class BlurBackgroundView extends ImageView {

    private boolean destroyed;

    public BlurBackgroundView(Context context, NativeAdapter adapter, int option) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        final int factor = Math.max(8, option);
        String coverUrl = adapter.getAdData().getCoverUrl();
        if (StringUtil.isEmpty(coverUrl)) {
            return;
        }
        SdkImgLoader.getInstance().decodeNetImage(coverUrl, new SimpleImageDecodeListener() {
            @Override
            public void onImageDecoded(String url, boolean success, Bitmap bitmap) {
                if (success && bitmap != null && !destroyed) {
                    setImageBitmap(Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / factor),
                            Math.max(1, bitmap.getHeight() / factor), true));
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        setImageDrawable(null);
    }
}
