package com.ixtavio.mobad.template.render;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixtavio.mob.template.dynamic.engine.api.Engine;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.core.thread.ThreadUtil;

/**
 * 动态模板引擎取网络图片时使用的 SDK 素材加载能力（最近加载的模板的）
 */
public class AdItem {

    private static final AdItem INSTANCE = new AdItem();

    private volatile AdData adData;

    public static AdItem getInstance() {
        return INSTANCE;
    }

    public void loadAd(Context context, AdData adData, DynamicEngineTemplate template) {
        this.adData = adData;
    }

    void loadBitmap(String url, String md5, final Engine.BitmapCallback callback) {
        AdData data = adData;
        if (data == null) {
            callback.onBitmap(null);
            return;
        }
        data.loadImage(url, md5, new AdData.ImageLoadListener() {
            @Override
            public void onImageLoad(final int status, final Bitmap bitmap) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmap(status == 0 || status == 1 ? bitmap : null);
                    }
                });
            }
        });
    }
}
