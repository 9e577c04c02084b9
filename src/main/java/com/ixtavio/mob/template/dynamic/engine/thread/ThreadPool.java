package com.ixtavio.mob.template.dynamic.engine.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

    private static final ExecutorService WORK = Executors.newCachedThreadPool();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final Executor MAIN_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            MAIN.post(command);
        }
    };

    public static Executor getWorkExecutor() {
        return WORK;
    }

    public static Executor getMainExecutor() {
        return MAIN_EXECUTOR;
    }
}
