package com.elravo.sdk.util;

import java.util.Locale;
import java.util.TimeZone;

public final class TimeZoneUtil {

    private TimeZoneUtil() {
    }

    /** The default time zone's current offset as "GMT+08:00". */
    public static String getGmtTimeZone() {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }
}
