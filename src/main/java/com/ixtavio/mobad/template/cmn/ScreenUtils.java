package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.ixtavio.cmn.an.log.LogUtils;
import com.ixtavio.cmn.an.thread.ExecutorUtil;
import com.ixtavio.mobad.core.display.AdDisplayInfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public class ScreenUtils {

    /**
     * 在后台线程取网络图片；player 为正在播放的视频（取图期间不必有）
     */
    public static void loadBitmap(AdDisplayInfo player, final String url, final BitmapCallback callback) {
        ExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    LogUtils.warn("ScreenUtils", "load " + url + ": " + e);
                }
                if (bitmap != null) {
                    callback.onSuccess(bitmap);
                } else {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * 设置对象（含父类）中名为 name 的字段
     */
    public static void setField(Object target, String name, Object value) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // 到父类中找
            } catch (ReflectiveOperationException | RuntimeException e) {
                LogUtils.warn("ScreenUtils", "set " + name + ": " + e);
                return;
            }
        }
    }

    public interface BitmapCallback {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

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
