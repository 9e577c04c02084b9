package com.ixtavio.mobad.template.cmn;

import android.graphics.Bitmap;

import com.ixtavio.mobad.core.AdData;

/**
 * 经 SDK 加载图片；取消后（如模板已不可见）不再回调图片。结果码 1 为加载成功，其它为失败
 */
public class ImageLoader {

    public static final int LOADED = 1;

    public static void load(String url, String md5, AdData adData, final LoadListener listener, final CancelChecker checker) {
        if (adData == null || url == null || url.length() == 0) {
            listener.onResult(-1);
            return;
        }
        adData.loadImage(url, md5, new AdData.ImageLoadListener() {
            @Override
            public void onImageLoad(int status, Bitmap bitmap) {
                if (checker != null && checker.isCanceled()) {
                    return;
                }
                if ((status == 0 || status == 1) && bitmap != null) {
                    listener.onLoaded(bitmap);
                    listener.onResult(LOADED);
                } else {
                    listener.onResult(status == 0 || status == 1 ? -1 : status);
                }
            }
        });
    }

    public interface LoadListener {
        void onLoaded(Bitmap bitmap);

        void onResult(int status);
    }

    public interface CancelChecker {
        boolean isCanceled();
    }
}
