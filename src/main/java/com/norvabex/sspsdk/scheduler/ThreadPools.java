/*
 * Static access point for the SDK's shared schedulers, one WrapperExecutor and several named
 * HandlerThread loopers. Each scheduler and the executor sit in a holder class, so each is created
 * the first time its getter runs. Each looper getter starts its HandlerThread on the first call
 * and reuses it after that. The main looper comes straight from Looper.
 */
package com.norvabex.sspsdk.scheduler;

import android.os.HandlerThread;
import android.os.Looper;

public class ThreadPools {
    public static Scheduler getDefaultScheduler() {
        return DefaultSchedulerHolder.scheduler;
    }

    /**
     * Each field is null until its getter first runs, then holds the started thread for later
     * calls.
     */
    private static HandlerThread emptyViewThread;
    private static HandlerThread playerCallbackThread;
    private static HandlerThread playerCallbackThread2;
    private static HandlerThread tempThread;
    private static HandlerThread mediaThread;

    public static Looper getEmptyViewLooper() {
        if (emptyViewThread == null) {
            emptyViewThread = new HandlerThread("ssp_emptyView");
            emptyViewThread.start();
        }
        // HandlerThread.getLooper waits until the started thread has prepared its looper, so the
        // caller gets a usable looper.
        return emptyViewThread.getLooper();
    }

    public static Looper getMainLooper() {
        return Looper.getMainLooper();
    }

    public static Looper getPlayerCallbackLooper() {
        if (playerCallbackThread == null) {
            playerCallbackThread = new HandlerThread("ssp_player_callback");
            playerCallbackThread.start();
        }
        return playerCallbackThread.getLooper();
    }

    public static Looper getPlayerCallbackLooper2() {
        if (playerCallbackThread2 == null) {
            // Same thread name as playerCallbackThread, but a separate thread with its own queue,
            // so work on one looper does not wait behind the other.
            playerCallbackThread2 = new HandlerThread("ssp_player_callback");
            playerCallbackThread2.start();
        }
        return playerCallbackThread2.getLooper();
    }

    public static Looper getTempLooper() {
        if (tempThread == null) {
            tempThread = new HandlerThread("ssp_temp");
            tempThread.start();
        }
        return tempThread.getLooper();
    }

    public static Looper getMediaLooper() {
        if (mediaThread == null) {
            mediaThread = new HandlerThread("ssp_media");
            mediaThread.start();
        }
        return mediaThread.getLooper();
    }

    public static Scheduler getCommonScheduler() {
        return CommonSchedulerHolder.scheduler;
    }

    public static Scheduler getPlayerScheduler() {
        return PlayerSchedulerHolder.scheduler;
    }

    public static Scheduler getSingleScheduler() {
        return SingleSchedulerHolder.scheduler;
    }

    public static Scheduler getLogScheduler() {
        return LogSchedulerHolder.scheduler;
    }

    public static Scheduler getTrackingScheduler() {
        return TrackingSchedulerHolder.scheduler;
    }

    /**
     * RollController uses this executor to run RollReleaseTask.
     */
    public static WrapperExecutor getWrapperExecutor() {
        return ExecutorHolder.executor;
    }

}
