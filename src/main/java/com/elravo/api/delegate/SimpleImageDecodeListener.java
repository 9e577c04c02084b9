package com.elravo.api.delegate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** The result of decoding an ad image. */
public interface SimpleImageDecodeListener {
    void onImageDecoded(String url, boolean success, Bitmap bitmap);

    /** The image file is downloaded; the options returned (none by default) decode it. */
    default BitmapFactory.Options onImageDownloaded(String url, boolean success, String path) {
        return null;
    }
}
