/*
 * Keeps the single-thread settings from the parent, then limits the queue to 2^7 = 128 tasks and
 * names the thread for the player. When the queue is full, the oldest task is dropped.
 */
package com.norvabex.sspsdk.scheduler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

final class PlayerScheduler extends SingleScheduler {
    @Override
    public void configure() {
        super.configure();

        queue = new LinkedBlockingQueue<>((int) Math.pow(2, 7));

        threadFactory = new NamedThreadFactory("ssp_player scheduler", Thread.NORM_PRIORITY);
        rejectedHandler = new ThreadPoolExecutor.DiscardOldestPolicy();
    }
}
