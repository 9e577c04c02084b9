package com.elravo.sdk.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a group of ADN creation tasks at once; work posted to the group waits until every task
 * of the group has run or the timeout has passed, then runs in the order it was posted.
 */
public class AdnTaskGroup {

    private final long timeoutMs;
    private final List<Runnable> queue = new ArrayList<>();
    private boolean released;

    public AdnTaskGroup(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void runTasks(List<Runnable> tasks) {
        final AtomicInteger left = new AtomicInteger(tasks.size());
        if (tasks.isEmpty()) {
            release();
            return;
        }
        if (timeoutMs > 0) {
            ThreadUtil.executeDelayed(ThreadUtil.THREAD_WORK, new Runnable() {
                @Override
                public void run() {
                    release();
                }
            }, timeoutMs);
        }
        for (final Runnable task : tasks) {
            ThreadUtil.adnExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        if (left.decrementAndGet() == 0) {
                            release();
                        }
                    }
                }
            });
        }
    }

    public void post(Runnable runnable) {
        synchronized (this) {
            if (!released) {
                queue.add(runnable);
                return;
            }
        }
        ThreadUtil.execute(runnable);
    }

    private void release() {
        final List<Runnable> waiting;
        synchronized (this) {
            if (released) {
                return;
            }
            released = true;
            waiting = new ArrayList<>(queue);
            queue.clear();
        }
        if (waiting.isEmpty()) {
            return;
        }
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                for (Runnable r : waiting) {
                    r.run();
                }
            }
        });
    }
}
