/*
 * Exactly one thread, kept alive while idle, so tasks given to it run one at a time.
 */
package com.norvabex.sspsdk.scheduler;

class SingleScheduler extends Scheduler {
    @Override
    public void configure() {
        corePoolSize = 1;
        maxPoolSize = 1;
        keepAliveSeconds = 0L;

        threadFactory = new NamedThreadFactory("single scheduler", Thread.NORM_PRIORITY);

        allowCoreThreadTimeout = false;
    }
}
