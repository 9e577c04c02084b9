/*
 * Creates the single scheduler when ThreadPools.getSingleScheduler first loads this class.
 */
package com.norvabex.sspsdk.scheduler;

final class SingleSchedulerHolder {
    static final Scheduler scheduler = new SingleScheduler();
}
