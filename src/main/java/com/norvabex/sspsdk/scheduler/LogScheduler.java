/*
 * A single log thread. Because core timeout is allowed, it exits after 30 idle seconds.
 */
package com.norvabex.sspsdk.scheduler;

class LogScheduler extends Scheduler {
    @Override
    public void configure() {
        corePoolSize = 1;
        maxPoolSize = 1;
        keepAliveSeconds = 30L;

        threadFactory = new NamedThreadFactory("log scheduler", Thread.NORM_PRIORITY);

        allowCoreThreadTimeout = true;
    }
}
