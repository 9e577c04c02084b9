// Stand-in for Alimama's Tanx SDK (com.alimm.tanx, not served here): a plain ad service, see adnstub.AdnStub.
package com.alimm.tanx.core.image.util;

import android.graphics.Bitmap;

public class ImageConfig {
    public interface ImageBitmapCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure(String msg);
    }

    public interface GifCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    private final String url;

    public ImageConfig(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
