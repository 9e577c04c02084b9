package com.ixtavio.mob.template.dynamic.engine.api;

import android.graphics.Bitmap;

/**
 * 引擎宿主提供的能力：按地址取图片（网络图片由宿主加载）
 */
public interface Engine {

    void loadBitmap(String url, String extra, BitmapCallback callback);

    interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }
}
