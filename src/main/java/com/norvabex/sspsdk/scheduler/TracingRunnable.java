/*
 * Wraps a task so that, when logging is on, the scheduler first logs its state and its executor's
 * counters are read, then the task runs on the same thread. An exception from the state logging is
 * caught and logged so the task still runs. Exceptions from the task itself are passed on.
 */
package com.norvabex.sspsdk.scheduler;

import com.norvabex.sspsdk.util.Logger;

class TracingRunnable implements Runnable {
    final Scheduler scheduler;
    final Runnable task;

    TracingRunnable(Scheduler scheduler, Runnable task) {
        this.scheduler = scheduler;
        this.task = task;
    }

    @Override
    public void run() {
        if (Logger.isEnabled()) {
            try {
                Thread currentThread = Thread.currentThread();
                String name = currentThread.getName();

                scheduler.logState();
                int activeCount = scheduler.executor.getActiveCount();
                long taskCount = scheduler.executor.getTaskCount();
                int queueSize = scheduler.executor.getQueue().size();
                long completedTaskCount = scheduler.executor.getCompletedTaskCount();
            } catch (Exception e) {
                Logger.error("ssp_sdk", "wrapperRunnable:", e);
            }
        }

        task.run();
    }
}
