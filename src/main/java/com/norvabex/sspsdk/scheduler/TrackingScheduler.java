/*
 * Two core threads and up to 2 × cpuCount + 1 in all, at maximum thread priority.
 */
package com.norvabex.sspsdk.scheduler;

final class TrackingScheduler extends Scheduler {
    @Override
    public void configure() {
        corePoolSize = 2;
        maxPoolSize = 2 * cpuCount + 1;

        threadFactory = new NamedThreadFactory("tracking scheduler", Thread.MAX_PRIORITY);
    }
}
