package com.elravo.adn.extend.view.widget;

import android.graphics.Bitmap;

import androidx.annotation.UiThread;

/**
 * 网络图片加载监听器
 *
 */
public interface NetImageLoaderListener {
    /**
     * 网络图片加载完毕后回调
     *
     * @param success true 加载成功
     * @param bitmap  加载成功的图片
     */
    @UiThread
    void onComplete(boolean success, Bitmap bitmap);
}
