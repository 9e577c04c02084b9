package com.elravo.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.elravo.sdk.business.engine.AdEngine;

/**
 * Resources looked up by name in the host package (the SDK has no R class of its own).
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    private static int identifier(Context context, String name, String type) {
        if (context == null || StringUtil.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return getLayoutId(AdEngine.getApplicationContext(), name);
    }

    public static int getLayoutId(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int getLayoutIdByName(String name) {
        return getLayoutId(name);
    }

    public static int getLayout(String name) {
        return getLayoutId(name);
    }

    public static int getViewId(String name) {
        return getViewId(AdEngine.getApplicationContext(), name);
    }

    public static int getViewId(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int getViewIdByName(String name) {
        return getViewId(name);
    }

    public static int getId(String name) {
        return getViewId(name);
    }

    public static int getDrawableId(String name) {
        return identifier(AdEngine.getApplicationContext(), name, "drawable");
    }

    public static Drawable getDrawable(String name) {
        int id = getDrawableId(name);
        return id == 0 ? null : AdEngine.getApplicationContext().getResources().getDrawable(id, null);
    }

    public static Bitmap getBitmap(String name) {
        int id = getDrawableId(name);
        return id == 0 ? null : BitmapFactory.decodeResource(AdEngine.getApplicationContext().getResources(), id);
    }

    public static String getString(String name) {
        int id = identifier(AdEngine.getApplicationContext(), name, "string");
        return id == 0 ? "" : AdEngine.getApplicationContext().getString(id);
    }

    public static int getStyle(String name) {
        return identifier(AdEngine.getApplicationContext(), name, "style");
    }
}
