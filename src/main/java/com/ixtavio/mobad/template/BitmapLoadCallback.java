package com.ixtavio.mobad.template;

import android.graphics.Bitmap;

/**
 * 图片加载结果（失败为 null）；各模板以 onBitmapLoad、onBitmapLoaded 称呼同一个回调，实现其一即可
 */
public interface BitmapLoadCallback {

    default void onBitmapLoad(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
    }

    default void onBitmapLoaded(Bitmap bitmap) {
    }
}
