package com.ixtavio.mobad.core;

import android.graphics.Bitmap;

/**
 * SDK 提供给模板的素材加载能力：按地址（与 md5）取图片，结果状态 0、1 为成功（1 表示来自网络），其它为失败
 */
public interface AdData {

    void loadImage(String url, String md5, int width, int height, ImageLoadListener listener);

    default void loadImage(String url, String md5, ImageLoadListener listener) {
        loadImage(url, md5, 0, 0, listener);
    }

    default void loadBitmap(String url, String md5, int width, int height, ImageLoadListener listener) {
        loadImage(url, md5, width, height, listener);
    }

    /**
     * 图片结果回调；各模板以 onImageLoad、onResult、onImageResult 称呼同一个回调，实现其一即可，SDK 调 deliver
     */
    interface ImageLoadListener {

        default void onImageLoad(int status, Bitmap bitmap) {
        }

        default void onResult(int status, Bitmap bitmap) {
        }

        default void onImageResult(int status, Bitmap bitmap) {
        }

        default void deliver(int status, Bitmap bitmap) {
            onImageLoad(status, bitmap);
            onResult(status, bitmap);
            onImageResult(status, bitmap);
        }
    }

    interface ImageCallback extends ImageLoadListener {
    }
}
