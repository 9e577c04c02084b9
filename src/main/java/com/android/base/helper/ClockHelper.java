package com.android.base.helper;

import java.util.TimeZone;

/** The local calendar day, counted from the epoch. */
public final class ClockHelper {
    private static final ClockHelper INSTANCE = new ClockHelper();
    private static final long DAY = 24L * 60 * 60 * 1000;

    private ClockHelper() {
    }

    public static ClockHelper instance() {
        return INSTANCE;
    }

    public int currentDay() {
        long now = System.currentTimeMillis();
        return (int) ((now + TimeZone.getDefault().getOffset(now)) / DAY);
    }
}
