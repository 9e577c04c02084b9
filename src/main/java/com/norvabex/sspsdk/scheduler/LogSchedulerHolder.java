/*
 * Creates the log scheduler when ThreadPools.getLogScheduler first loads this class.
 */
package com.norvabex.sspsdk.scheduler;

final class LogSchedulerHolder {
    static final Scheduler scheduler = new LogScheduler();
}
