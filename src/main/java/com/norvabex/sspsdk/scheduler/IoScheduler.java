/*
 * Up to four core threads and 2 × cpuCount + 1 in all, for example 9 on four CPUs.
 */
package com.norvabex.sspsdk.scheduler;

final class IoScheduler extends Scheduler {
    @Override
    public void configure() {
        corePoolSize = Math.min(cpuCount, 4);
        maxPoolSize = 2 * cpuCount + 1;

        threadFactory = new NamedThreadFactory("io scheduler", Thread.NORM_PRIORITY);
    }
}
