package common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The ad SDK's build-time switches and ids (IS_OPEN_TT, APPID_GDT, ...): the application's manifest
 * meta-data, read once by {@link #init(Context)}.
 */
public final class AdConfig2 {
    private static Bundle values = new Bundle();

    private AdConfig2() {
    }

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            values = info.metaData == null ? new Bundle() : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            values = new Bundle();
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        Object value = values.get(key);
        return value == null ? def : Boolean.parseBoolean(String.valueOf(value));
    }

    /** The value as a string, or null when the manifest has none. */
    public static String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
