/*
 * Downloads a splash ad's images and reports once every started download has called back. The
 * custom or main image is always requested; the second image and the icon are requested only when
 * present. One shared callback counts results with an AtomicInteger, marks any failure in an
 * AtomicBoolean, and collects url and error pairs. It then calls resultCallback when the expected
 * count is reached.
 */
package com.elravo.adn.huichuan.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.elravo.adn.extend.utils.ImageUtils;
import com.elravo.adn.huichuan.constant.HCAdError;
import com.elravo.adn.huichuan.view.splash.SplashAdView;
import com.elravo.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashImagePreloader {

    public static void preloadSplashImages(@NonNull final SplashAdView splashAd,
                                     @NonNull Context context,
                                     @NonNull final ResultCallback<List<Pair<String, String>>> resultCallback) {
        final AtomicInteger callbackCount = new AtomicInteger(0);
        final AtomicBoolean result = new AtomicBoolean(true);

        // expectedCount must match the downloads started below: 1 for the main or custom image
        // plus one each for a second image and an icon, e.g. 3 when both exist.
        int expectedCount = 1;
        if (StringUtil.isNotEmpty(splashAd.getSecondImageUrl())) {
            expectedCount ++;
        }
        if (splashAd.hasIcon()) {
            expectedCount ++;
        }
        final int expectedCount2 = expectedCount;
        final List<Pair<String, String>> failList = new ArrayList<>();
        ImageUtils.ImageDownloadCallback callback2 = new ImageUtils.ImageDownloadCallback() {
            @Override
            public void onResult(boolean success, String url, String error) {
                if (!success) {
                    result.set(false);

                    HCAdError splashImageDownloadError = HCAdError.AD_IMAGE_DOWNLOAD_ERROR;
                    if (!TextUtils.isEmpty(error)) {
                        splashImageDownloadError.setMessage(error);
                    }
                    failList.add(new Pair<String, String>(url, error));
                    // Each failed image notifies the ad view separately, so two failures give two
                    // error notifications, while resultCallback waits for the count.
                    splashAd.notifyError(splashImageDownloadError);
                }

                // The check is made on the atomically incremented count, so the final report comes
                // from whichever download finishes last, e.g. the third of three, and carries
                // false if any of them failed.
                if (callbackCount.incrementAndGet() >= expectedCount2) {
                    resultCallback.onResult(result.get(), failList);
                }
            }
        };

        if (splashAd.hasCustomImage()) {
            ImageUtils.downloadImage(splashAd.getCustomImageUrl(), callback2);
        } else {
            ImageUtils.downloadImage(splashAd.getImageUrl(), callback2);
        }

        if (!StringUtil.isEmpty(splashAd.getSecondImageUrl())) {
            ImageUtils.downloadImage(splashAd.getSecondImageUrl(), callback2);
        }

        if (splashAd.hasIcon()) {
            ImageUtils.downloadImage(splashAd.getIconUrl(), callback2);
        }
    }
}
