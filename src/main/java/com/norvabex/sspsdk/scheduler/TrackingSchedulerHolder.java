/*
 * Creates the tracking scheduler when ThreadPools.getTrackingScheduler first loads this class.
 */
package com.norvabex.sspsdk.scheduler;

final class TrackingSchedulerHolder {
    static final Scheduler scheduler = new TrackingScheduler();
}
