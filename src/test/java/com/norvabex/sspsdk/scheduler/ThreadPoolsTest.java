package com.norvabex.sspsdk.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ThreadPoolsTest {

    @Test
    public void namedPoolsRunOffTheMainThreadAndTheWrapperOnIt() throws Exception {
        Scheduler[] pools = {ThreadPools.getDefaultScheduler(), ThreadPools.getCommonScheduler(),
                ThreadPools.getPlayerScheduler(), ThreadPools.getSingleScheduler(),
                ThreadPools.getLogScheduler(), ThreadPools.getTrackingScheduler()};
        String[] names = {"io scheduler", "computation scheduler", "ssp_player scheduler", "single scheduler",
                "log scheduler", "tracking scheduler"};
        Thread main = Thread.currentThread();
        for (int i = 0; i < pools.length; i++) {
            final AtomicReference<Thread> ran = new AtomicReference<>();
            final CountDownLatch latch = new CountDownLatch(1);
            pools[i].execute(() -> {
                ran.set(Thread.currentThread());
                latch.countDown();
            });
            assertTrue(latch.await(5, TimeUnit.SECONDS));
            assertNotSame(main, ran.get());
            assertTrue(ran.get().getName(), ran.get().getName().startsWith(names[i]));
        }

        final AtomicReference<Looper> looper = new AtomicReference<>();
        ThreadPools.getWrapperExecutor().execute(() -> looper.set(Looper.myLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper(), looper.get());
        assertEquals("ssp_media", ThreadPools.getMediaLooper().getThread().getName());
    }
}
