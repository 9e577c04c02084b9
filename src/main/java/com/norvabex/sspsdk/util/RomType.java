package com.norvabex.sspsdk.util;

import android.os.Build;

/**
 * The phone maker's system: 1 Huawei/Honor, 2 vivo, 3 OPPO/OnePlus/realme, 4 Xiaomi/Redmi, 0 other.
 */
public class RomType {

    public static int getRomType() {
        String maker = (Build.MANUFACTURER == null ? "" : Build.MANUFACTURER).toLowerCase();
        String brand = (Build.BRAND == null ? "" : Build.BRAND).toLowerCase();
        if (maker.contains("huawei") || brand.contains("huawei") || brand.contains("honor")) {
            return 1;
        }
        if (maker.contains("vivo") || brand.contains("vivo")) {
            return 2;
        }
        if (maker.contains("oppo") || brand.contains("oppo") || brand.contains("oneplus") || brand.contains("realme")) {
            return 3;
        }
        if (maker.contains("xiaomi") || brand.contains("xiaomi") || brand.contains("redmi")) {
            return 4;
        }
        return 0;
    }
}
