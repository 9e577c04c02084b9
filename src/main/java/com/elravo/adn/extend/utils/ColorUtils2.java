package com.elravo.adn.extend.utils;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtils2 {

    /**
     * 解析 #RRGGBB 或 #RRGGBBAA（透明度在最后）颜色，失败返回默认色
     */
    public static int parseRgbaColor(String rgba, int defaultColor) {
        if (TextUtils.isEmpty(rgba)) {
            return defaultColor;
        }
        String hex = rgba.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        try {
            if (hex.length() == 6) {
                return (int) (0xFF000000L | Long.parseLong(hex, 16));
            }
            if (hex.length() == 8) {
                long rgbaValue = Long.parseLong(hex, 16);
                return (int) (((rgbaValue & 0xFF) << 24) | (rgbaValue >>> 8));
            }
        } catch (NumberFormatException e) {
            LogUtils.logMessage("parseRgbaColor error " + rgba);
        }
        return defaultColor;
    }

    /**
     * 两色按 fraction 线性混合
     */
    public static int blendColor(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }
}
