package com.elravo.adn.huichuan.utils;

import androidx.annotation.Nullable;

import com.elravo.adn.huichuan.data.SplashAdData;

public class AdUtils {

    /** The ad's style code (its "style") as a number; 0 when it has none. */
    public static int getAdType(@Nullable SplashAdData adData) {
        if (adData == null || adData.style == null) {
            return 0;
        }
        try {
            return Integer.parseInt(adData.style.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
