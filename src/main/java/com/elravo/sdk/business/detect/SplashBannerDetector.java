package com.elravo.sdk.business.detect;

import android.view.ViewGroup;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.adn.SplashAdnBase;

/** Looks, once the splash is laid out, at what its ADN tells about the ad view, and logs it. */
public class SplashBannerDetector {

    private static final SplashBannerDetector INSTANCE = new SplashBannerDetector();

    public static SplashBannerDetector getInstance() {
        return INSTANCE;
    }

    public void detect(final ViewGroup parent, final SplashAdnBase<?> adnSplash) {
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (adnSplash.enableSplashAdViewDetectAfterLayout(parent)) {
                    ViewDetectInfo info = adnSplash.detectorViewInfo(parent);
                    if (info != null) {
                        RunLog.i("Noah-Detect", "splash view: %s", info);
                    }
                }
            }
        });
    }
}
