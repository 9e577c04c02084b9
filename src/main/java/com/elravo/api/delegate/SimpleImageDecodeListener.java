package com.elravo.api.delegate;

import android.graphics.Bitmap;

/** The result of decoding an ad image. */
public interface SimpleImageDecodeListener {
    void onImageDecoded(String url, boolean success, Bitmap bitmap);
}
