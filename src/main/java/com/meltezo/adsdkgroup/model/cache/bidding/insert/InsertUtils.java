package com.meltezo.adsdkgroup.model.cache.bidding.insert;

/** Which network an interstitial's ad type code belongs to (the codes AdSdkManager loads interstitials by). */
public class InsertUtils {
    private static boolean startsWith(String adType, String... prefixes) {
        if (adType == null) return false;
        for (String p : prefixes) {
            if (adType.startsWith(p)) return true;
        }
        return false;
    }

    public static boolean isTT(String adType) {
        return startsWith(adType, "1061", "1081", "1083");
    }

    public static boolean isGDT(String adType) {
        return startsWith(adType, "1062", "1073", "1084");
    }

    public static boolean isKs(String adType) {
        return startsWith(adType, "1087", "1187");
    }

    public static boolean isBD(String adType) {
        return startsWith(adType, "1101");
    }
}
