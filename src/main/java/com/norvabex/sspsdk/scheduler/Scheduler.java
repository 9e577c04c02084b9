package com.norvabex.sspsdk.scheduler;

import com.norvabex.sspsdk.util.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A named thread pool: subclasses set its sizes, factory and queue in {@link #configure()}.
 */
public abstract class Scheduler {
    protected int cpuCount = Runtime.getRuntime().availableProcessors();
    protected int corePoolSize = 1;
    protected int maxPoolSize = 1;
    protected long keepAliveSeconds = 60L;
    protected ThreadFactory threadFactory;
    protected RejectedExecutionHandler rejectedHandler = new ThreadPoolExecutor.AbortPolicy();
    protected BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    protected boolean allowCoreThreadTimeout = false;
    protected ThreadPoolExecutor executor;

    protected Scheduler() {
        configure();
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
                queue, threadFactory, rejectedHandler);
        executor.allowCoreThreadTimeOut(allowCoreThreadTimeout && keepAliveSeconds > 0);
    }

    public abstract void configure();

    void logState() {
        Logger.log("ssp_sdk", "scheduler " + getClass().getSimpleName() + " pool " + executor.getPoolSize()
                + "/" + maxPoolSize, null);
    }

    public void execute(Runnable task) {
        executor.execute(new TracingRunnable(this, task));
    }
}
