package com.android.base.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs small jobs off the main thread, one after another. */
public final class RuntimeConfig {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private RuntimeConfig() {
    }

    public static void execute(Runnable job) {
        EXECUTOR.execute(job);
    }
}
