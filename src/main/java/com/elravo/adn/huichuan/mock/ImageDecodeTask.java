/*
 * Background step of the splash load: decodes the preloaded local image file, stores the bitmap on
 * the splash ad, then posts an AdLoadedNotifier with ThreadUtil type 2, so the list is delivered
 * only after the bitmap is set.
 */
package com.elravo.adn.huichuan.mock;

import android.graphics.Bitmap;

import com.elravo.sdk.common.glide.SdkImgLoader;
import com.elravo.sdk.util.ThreadUtil;

class ImageDecodeTask implements Runnable {

    final SplashImageCallback owner;
    final String imagePath;

    ImageDecodeTask(SplashImageCallback owner, String imagePath) {
        this.owner = owner;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        Bitmap imageMap = SdkImgLoader.getInstance().decodeLocalImage(imagePath, null);
        owner.splashAd.setBitmap(imageMap);
        ThreadUtil.postTask(2, new AdLoadedNotifier(this));
    }
}
