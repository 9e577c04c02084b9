package com.elravo.sdk.util;

public final class NumberUtil {

    private NumberUtil() {
    }

    public static int parseInt(String s, int def) {
        return StringUtil.parseInt(s, def);
    }

    public static long parseLong(String s, long def) {
        return StringUtil.parseLong(s, def);
    }

    public static double parseDouble(String s) {
        return StringUtil.parseDouble(s, 0);
    }

    public static double parseDouble(String s, double def) {
        return StringUtil.parseDouble(s, def);
    }

    public static float parseFloat(String s, float def) {
        try {
            return StringUtil.isEmpty(s) ? def : Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
