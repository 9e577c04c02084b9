/*
 * Up to four core threads and cpuCount + 1 in all. When full, the oldest queued task is dropped so
 * the new one is accepted.
 */
package com.norvabex.sspsdk.scheduler;

import java.util.concurrent.ThreadPoolExecutor;

final class ComputationScheduler extends Scheduler {
    @Override
    public void configure() {
        corePoolSize = Math.min(cpuCount, 4);
        maxPoolSize = cpuCount + 1;

        threadFactory = new NamedThreadFactory("computation scheduler", Thread.NORM_PRIORITY);
        rejectedHandler = new ThreadPoolExecutor.DiscardOldestPolicy();
    }
}
