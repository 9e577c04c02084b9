package com.norvabex.sspsdk.scheduler;

final class CommonSchedulerHolder {
    static final Scheduler scheduler = new ComputationScheduler();
}
