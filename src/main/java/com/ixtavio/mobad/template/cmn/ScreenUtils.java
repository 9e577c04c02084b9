package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public class ScreenUtils {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 屏幕长边与短边之比与 ratio 比较：大于为正，相等为 0，小于为负
     */
    public static int compareAspectRatio(Context context, float ratio) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screen = (float) Math.max(metrics.widthPixels, metrics.heightPixels) / Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
        return Float.compare(screen, ratio);
    }

    /**
     * 当前网络，给模板显示："WiFi"、"移动网络"，无网络为空串
     */
    public static String getNetworkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return "";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WiFi";
        }
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "移动网络" : "";
    }
}
