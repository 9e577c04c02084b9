package logging;

import android.util.Log;

/** The ad layer's log (one class for the adlog, app.log, log, common and logging names): lines reach logcat while enabled. */
public final class AdLogger {
    private static final String TAG = "AdLogger";

    public static boolean enabled;

    private AdLogger() {
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
