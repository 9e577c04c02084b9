package com.norvabex.sspsdk.scheduler;

final class DefaultSchedulerHolder {
    static final Scheduler scheduler = new IoScheduler();
}
