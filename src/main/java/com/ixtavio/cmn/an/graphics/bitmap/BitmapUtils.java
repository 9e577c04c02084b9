package com.ixtavio.cmn.an.graphics.bitmap;

import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * 缩放到 width×height；filter 非 0 时平滑缩放
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, int filter) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, filter != 0);
    }
}
