package com.elravo.sdk.common.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elravo.api.delegate.SimpleImageDecodeListener;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;

/** Loads ad images: network images through Glide (answered on the main thread), local files directly. */
public final class SdkImgLoader {

    private static final SdkImgLoader INSTANCE = new SdkImgLoader();

    public static SdkImgLoader getInstance() {
        return INSTANCE;
    }

    private SdkImgLoader() {
    }

    /** The file path of a "file://" uri, or the text itself when it is a path already. */
    public static String getLocalPathFromUri(String uri) {
        if (StringUtil.isNotEmpty(uri) && uri.startsWith("file://")) {
            return Uri.parse(uri).getPath();
        }
        return uri;
    }

    /** Decodes a local image file; null when it can't be read. */
    @Nullable
    public Bitmap decodeLocalImage(String path, @Nullable BitmapFactory.Options options) {
        return StringUtil.isEmpty(path) ? null : BitmapFactory.decodeFile(path, options);
    }

    public void decodeNetImage(final String url, final SimpleImageDecodeListener listener) {
        ThreadUtil.runOn(ThreadUtil.THREAD_UI, () -> Glide.with(AdEngine.getApplicationContext()).asBitmap().load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        listener.onImageDecoded(url, true, bitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        listener.onImageDecoded(url, false, null);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                }));
    }
}
