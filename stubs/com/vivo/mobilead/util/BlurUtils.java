// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

/** A blurred copy of a bitmap (the stand-in keeps the downscaled copy as it is). */
public final class BlurUtils {
    public interface Callback {
        void onSuccess(Bitmap bitmap);

        void onFailed();
    }

    private BlurUtils() {
    }

    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        if (source == null || width <= 0 || height <= 0) return null;
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    public static void blur(Bitmap source, int radius, int sampling, Callback callback) {
        if (source == null) {
            callback.onFailed();
        } else {
            callback.onSuccess(source);
        }
    }
}
