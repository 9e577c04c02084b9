package com.android.base.helper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The scheduler for blocking file and network work. */
public final class SchedulerHelper {
    private SchedulerHelper() {
    }

    public static Scheduler get() {
        return Schedulers.io();
    }
}
