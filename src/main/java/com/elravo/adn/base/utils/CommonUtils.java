/*
 * Static helpers for the SDK base layer: unit and screen-size conversion, URL query editing,
 * stream, bitmap and byte helpers, XOR transforms, context unwrapping and main-thread scheduling.
 * The query helpers build on each other: setQueryParam either hands off to replaceParamValue or
 * appends through appendParam, and removeQueryParam first reads the current value with
 * getQueryParam so it can rebuild the exact name=value text to strip. runOnUiThread and runDelayed
 * share one lazily created main-looper Handler. xorBytes and decodeXorString apply the same
 * per-byte XOR with a repeating key, so feeding one's output to the other with the same key gives
 * back the original text.
 */
package com.elravo.adn.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;

public class CommonUtils {
    public static final String SPLASH_CORE_TAG = "splashCore";
    public static final int MODE_FIRST = 1;

    public static final int MODE_SECOND = 2;

    /**
     * API 19 is KITKAT; setImmersiveStatusBar uses this check to decide whether the navigation bar
     * may be hidden.
     */
    private static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= 19;
    }

    /**
     * Converts pixels to density-independent pixels by dividing by the display density and
     * truncating; for example 90px at density 2.0 gives 45.
     */
    public static int px2dip(@NonNull Context me, float pxValue) {
        final float scale = me.getResources().getDisplayMetrics().density;

        // Guards the division: with a zero density the pixel value is returned unchanged, only
        // truncated to int.
        if (scale == 0) {
            return (int) pxValue;
        }

        return (int) (pxValue / scale);
    }

    /**
     * Null-safe close; any Throwable from close is printed and swallowed, so callers never see a
     * close failure.
     */
    public static void closeQuietly(Closeable connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects url to already contain a '?', which setQueryParam adds when it is missing. '&' is
     * added unless the url ends with '?', so "h/p?" with k and "a b" becomes "h/p?k=a+b", while
     * "h/p?x=1" becomes "h/p?x=1&k=a+b".
     */
    private static String appendParam(String url, String key, String value) {
        StringBuilder result = new StringBuilder(url);

        if (!url.endsWith("?")) {
            result.append("&");
        }

        // A null value is written as empty ("k="); URLEncoder turns spaces into '+' and
        // percent-encodes reserved characters.
        try {
            result.append(key).append("=").append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result.toString();
    }

    /**
     * Truncates dipValue times density and clamps the result to at least 1, so even 0dp, or 0.3dp
     * at density 2.0, yields 1px; callers never get 0 from this.
     */
    public static int dip2px(Context me, float dipValue) {
        final float scale = me.getResources().getDisplayMetrics().density;

        return Math.max((int) (dipValue * scale), 1);
    }

    /**
     * Returns null for null input, for bytes BitmapFactory cannot decode, or when decoding throws,
     * for example on out of memory.
     */
    public static Bitmap decodeBitmap(byte[] imageData) {
        if (imageData == null) {
            return null;
        }
        Bitmap resultBitmap = null;
        try {
            resultBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return resultBitmap;
    }

    public static String removeQueryParam(String url, String name) {
        // 参数名字符串
        String paramStr;

        // 如果原参数 URL 为空直接返回
        if (url == null) {
            return (url);
        }

        // 获取指定参数的值
        String paramValue = getQueryParam(url, name);

        // 如果值为空则代表原 url 中没有包含指定参数
        if (paramValue == null) {
            return (url);
        }

        // 按照查询参数的格式进行 url 编码
        paramValue = Uri.encode(paramValue);

        // 构建参数字符串
        paramStr = name + "=" + paramValue;

        // 替换
        url = url.replace("&" + paramStr, "");
        url = url.replace("?" + paramStr, "?");

        return (url);
    }

    /**
     * Shared by runOnUiThread and runDelayed. It is created on first use and bound to the main
     * looper, so posted work runs on the UI thread whatever thread posts it.
     */
    private static Handler mainHandler;

    private static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * On API 17+ getRealMetrics measures the full display, including system decorations; older
     * versions fall back to getMetrics, the app-usable area. getScreenWidth below always uses
     * getMetrics, so the two may measure different areas.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Encodes text as UTF-8 and XORs each byte with the key character at index i % keyLen, cycling
     * through the key. The cast back to byte keeps only the low 8 bits, so for example byte 0x0F
     * with key char 0x03 becomes 0x0C.
     */
    public static byte[] xorBytes(String text, String key) {
        byte[] data = null;
        try {
            data = text.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        int len = data.length;
        int keyLen = key.length();

        for (int i = 0; i < len; i++) {
            data[i] = (byte) (data[i] ^ key.charAt(i % keyLen));
        }
        return data;
    }

    /**
     * 获取完整 url 中的host
     *
     * @return 如果url不含 :// ，这里会自动拼上 http://，然后再取出host
     */
    public static String getHost2(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.indexOf("://") < 0) {
            url = "http://" + url;
        }
        try {
            return new URL(url).getHost();
        } catch (Throwable e) {
            // Ignore
        }
        return "";
    }

    /**
     * Returns the scheme of the url, or null if the url is empty or cannot be parsed.
     */
    @Nullable
    public static String getScheme2(@Nullable String url) {
        String ret = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                ret = Uri.parse(url).getScheme();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return ret;
        }
        return null;
    }

    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * Returns 0 whenever ActivityUtils.hasSystemBar reports no bar; otherwise the height comes
     * from ActivityUtils.getSystemBarHeight.
     */
    public static int getSystemBarHeight(@NonNull Context context) {
        return ActivityUtils.hasSystemBar(context) ? ActivityUtils.getSystemBarHeight() : 0;
    }

    /**
     * Finds the Activity behind a context, typed as Context. An Activity is returned as it is. A
     * ContextWrapper is unwrapped through getBaseContext recursively until the search reaches an
     * Activity, a null base or a context that is not a wrapper.
     */
    @Nullable
    public static Context getActivityFromContext(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return context;
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext == null) {
                return null;
            } else {
                return getActivityFromContext(baseContext);
            }
        }
        // Contexts that are not wrappers give null unless their class is the framework's
        // ContextImpl; for that class the private mOuterContext field is read by reflection and
        // returned only if it is an Activity.
        if (!context.getClass().getSimpleName().equals("ContextImpl")) {
            return null;
        }
        // 仅当是 ContextImpl 的情况下走反射逻辑，读取 mOuterContext
        try {
            try {
                Field field = Class.forName("android.app.ContextImpl").getDeclaredField("mOuterContext");
                field.setAccessible(true);
                Context instance = (Context) field.get(context);
                if (instance instanceof Activity) {
                    return instance;
                }
            } catch (Exception e) {
                // Any reflection failure, such as a missing field or denied access, yields null
                // instead of propagating.
                e.printStackTrace();
                return null;
            }
        } catch (Throwable e) {
            return null;
        }

        return null;
    }

    /**
     * On the main thread the runnable runs synchronously and finishes before this returns; from
     * any other thread it is posted to the main handler and runs later.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            getMainHandler().post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Reads the whole stream in 2048-byte chunks through readBytes and returns null instead of
     * throwing if reading fails. The input stream is not closed here, so the caller still owns it.
     */
    public static byte[] readStreamBytes(InputStream stream) {
        byte[] bytes = null;
        try {
            bytes = readBytes(stream, 2048);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bytes;
    }

    private static String replaceParamValue(String url, String name, String value) {
        // 构建新的参数字符串
        String newParamStr = name + "=" + value;

        // 获取指定名称参数的正则表达式
        String regExpName = "(" + name + "";
        return url.replaceAll(regExpName, newParamStr);
    }

    /**
     * 返回指定名称的查询参数值，如果没有则返回 null，解析失败时返回空串
     *
     * @param url  待处理的 url
     * @param name 指定的参数名
     * @return 参数值字符串
     */
    public static String getQueryParam(String url, String name) {
        String paramValue = "";

        try {
            paramValue = Uri.parse(url).getQueryParameter(name);
        } catch (Throwable e) {
            return "";
        }

        // 返回查询到的值
        return paramValue;
    }

    /**
     * Copies until read returns -1 at end of stream; len is both the buffer size and the most
     * bytes taken per read. Closing a ByteArrayOutputStream has no effect, so toByteArray still
     * returns the data after the finally block.
     */
    private static byte[] readBytes(InputStream isStream, int len) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] bytes = new byte[len];
        try {
            int readLen;
            while ((readLen = isStream.read(bytes, 0, len)) != -1) {
                os.write(bytes, 0, readLen);
            }
        } finally {
            closeQuietly(os);
        }
        return os.toByteArray();
    }

    /**
     * A positive delay posts to the main handler after that many milliseconds. A zero or negative
     * delay goes through runOnUiThread, so on the main thread it runs immediately, inside this
     * call.
     */
    public static void runDelayed(Runnable runnable, long delay) {
        if (delay > 0) {
            getMainHandler().postDelayed(runnable, delay);
        } else {
            runOnUiThread(runnable);
        }
    }

    public static void setImmersiveStatusBar(Window window, boolean hideNavigation) {
        // Below API 16 only the window's FLAG_FULLSCREEN is set; from API 16 on, system UI
        // visibility flags lay content out behind the status bar and hide it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attrs);
        } else {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            // Navigation is hidden only when the caller asks for it and on API 19+.
            if (isKitKatOrLater() && hideNavigation) {
                flags = flags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }

            // IMMERSIVE_STICKY keeps the bars hidden after a swipe shows them briefly, instead of
            // the fullscreen flags being cleared on user interaction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flags = flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

            View view = window.getDecorView();
            view.setSystemUiVisibility(flags);
        }
    }

    /**
     * An empty url or name returns the url unchanged. If "name=" appears anywhere in the url,
     * replaceParamValue handles the existing entry. Otherwise a '?' is added when the url has none
     * and appendParam adds the URL-encoded pair, so "h/p" with k=1 becomes "h/p?k=1".
     */
    public static String setQueryParam(String url, String name, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return (url);
        }

        // 如果属性已经设置则需要替换
        if (url.contains(name + "=")) {
            url = replaceParamValue(url, name, value);
        } else {
            // 如果按照 URL 查询参数格式，最后一定是 '?'
            if (url.contains("?") == false) {
                url = url + "?";
            }

            // 追加参数
            url = appendParam(url, name, value);
        }

        return (url);
    }

    /**
     * Tries the view's own context first and falls back to the root view's context when that does
     * not resolve to an Activity; returns null for a null view or when neither resolves.
     */
    @Nullable
    public static Context getViewContext(View view) {
        if (view == null) {
            return null;
        }
        Context viewContext = getActivityFromContext(view.getContext());

        if (viewContext == null && view.getRootView() != null) {
            viewContext = getActivityFromContext(view.getRootView().getContext());
        }
        return viewContext;
    }

    /**
     * Reverses xorBytes with the same cycling-key XOR, applied in place, so the caller's array is
     * overwritten. The result is decoded as UTF-8 and interned; null is returned only if that
     * decoding throws.
     */
    public static String decodeXorString(byte[] data, String key) {
        key += "";

        int len = data.length;
        int keyLen = key.length();
        for (int i = 0; i < len; i++) {
            data[i] = (byte) (data[i] ^ key.charAt(i % keyLen));
        }
        String result = null;
        try {
            result = new String(data, "utf-8").intern();
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        return result;
    }
}
