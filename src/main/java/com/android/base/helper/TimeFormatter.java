package com.android.base.helper;

/** A countdown's remaining time as whole seconds, e.g. "15s". */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    public static String formatMillis(long millis) {
        return Math.max(0, millis / 1000) + "s";
    }
}
