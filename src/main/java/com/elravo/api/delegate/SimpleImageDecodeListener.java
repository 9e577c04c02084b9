package com.elravo.api.delegate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** The result of decoding an ad image. */
public interface SimpleImageDecodeListener {
    void onImageDecoded(String url, boolean success, Bitmap bitmap);

    /** The options to decode a downloaded image file with; null decodes it as it is. */
    default BitmapFactory.Options onImageDownloaded(String url, boolean success, String path) {
        return null;
    }
}
