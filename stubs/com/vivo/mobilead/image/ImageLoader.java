// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.mobilead.cache.ResourceCache;

/** The SDK's downloaded images: the bitmap of an image URL once its file is in the resource cache, else null. */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public Bitmap getBitmap(String url) {
        return url == null ? null : BitmapFactory.decodeFile(ResourceCache.getInstance().getLocalPath(url));
    }
}
