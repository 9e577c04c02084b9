/*
 * Creates the player scheduler when ThreadPools.getPlayerScheduler first loads this class.
 */
package com.norvabex.sspsdk.scheduler;

final class PlayerSchedulerHolder {
    static final Scheduler scheduler = new PlayerScheduler();
}
