/*
 * Receives the result of preloading images for the first splash ad. On success it chooses a local
 * file path, from the ad's local image URI when that is ready and otherwise from its image URL,
 * and decodes it off the calling thread through ImageDecodeTask. On failure it reports
 * AD_IMAGE_DOWNLOAD_ERROR with the per-image errors attached. Its fields are read later by
 * ImageDecodeTask and AdLoadedNotifier.
 */
package com.elravo.adn.huichuan.mock;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.elravo.adn.huichuan.AdRequestUtil;
import com.elravo.adn.huichuan.constant.HCAdError;
import com.elravo.adn.huichuan.utils.ResultCallback;
import com.elravo.adn.huichuan.view.splash.SplashAd;
import com.elravo.sdk.common.glide.SdkImgLoader;
import com.elravo.sdk.util.ThreadUtil;

import java.util.List;

final class SplashImageCallback implements ResultCallback<List<Pair<String, String>>> {
    
    final SplashAd splashAd;
    final AdRequestUtil.LoadCallback callback;
    final List adList;

    SplashImageCallback(SplashAd splashAd, AdRequestUtil.LoadCallback callback, List adList) {
        this.splashAd = splashAd;
        this.callback = callback;
        this.adList = adList;
    }

    @Override
    public void onResult(boolean success, @Nullable List<Pair<String, String>> errors) {
        // The image-ready time is recorded whether the preload succeeded or failed.
        splashAd.setImageReadyTime(System.currentTimeMillis());
        if (success) {
            String imagePath;
            if (splashAd.isLocalImageReady()) {
                imagePath = SdkImgLoader.getLocalPathFromUri(splashAd.getLocalImageUri());
            } else {
                imagePath = SdkImgLoader.getLocalPathFromUri(splashAd.getImageUrl());
            }
            ThreadUtil.execute(new ImageDecodeTask(this, imagePath));
        } else {
            HCAdError imageError = HCAdError.AD_IMAGE_DOWNLOAD_ERROR;
            // The per-image errors are attached to the error object before its code and message
            // are reported.
            imageError.setErrorExtInfo(errors);
            callback.onError(imageError.getCode(), imageError.getMessage());
        }
    }
}
