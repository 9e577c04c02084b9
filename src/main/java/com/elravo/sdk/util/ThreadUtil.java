package com.elravo.sdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's threads. A thread type picks where a task runs: 2 is the main thread, 0 the background pool, any
 * other type the SDK's one work thread (tasks there run in order).
 */
public final class ThreadUtil {

    public static final int THREAD_BACKGROUND = 0;
    public static final int THREAD_WORK = 1;
    public static final int THREAD_UI = 2;

    private static final AtomicInteger COUNT = new AtomicInteger();

    public static final ExecutorService executor = new ThreadPoolExecutor(4, 16, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "noah-bg-" + COUNT.incrementAndGet());
                t.setDaemon(true);
                return t;
            });

    /** The pool ADN plugins and their dependencies load on. */
    public static final Executor adnExecutor = executor;

    private static volatile Handler mainHandler;
    private static volatile Handler workHandler;

    private ThreadUtil() {
    }

    private static Handler handlerFor(int type) {
        if (type == THREAD_UI) {
            if (mainHandler == null) {
                synchronized (ThreadUtil.class) {
                    if (mainHandler == null) {
                        mainHandler = new Handler(Looper.getMainLooper());
                    }
                }
            }
            return mainHandler;
        }
        if (workHandler == null) {
            synchronized (ThreadUtil.class) {
                if (workHandler == null) {
                    HandlerThread thread = new HandlerThread("noah-work");
                    thread.setDaemon(true);
                    thread.start();
                    workHandler = new Handler(thread.getLooper());
                }
            }
        }
        return workHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void execute(Runnable r) {
        executor.execute(r);
    }

    public static void execute(int type, Runnable r) {
        if (type == THREAD_BACKGROUND) {
            executor.execute(r);
        } else {
            handlerFor(type).post(r);
        }
    }

    public static void executeDelayed(int type, final Runnable r, long delayMs) {
        if (type == THREAD_BACKGROUND) {
            Handler h = handlerFor(THREAD_WORK);
            Message m = Message.obtain(h, () -> executor.execute(r));
            m.obj = r;
            h.sendMessageDelayed(m, delayMs);
        } else {
            postDelayed(type, r, delayMs);
        }
    }

    public static void post(int type, Runnable r) {
        handlerFor(type).post(r);
    }

    public static void postDelayed(int type, Runnable r, long delayMs) {
        handlerFor(type).postDelayed(r, delayMs);
    }

    public static void postTask(int type, Runnable r) {
        post(type, r);
    }

    public static void postTaskDelayed(int type, Runnable r, long delayMs) {
        postDelayed(type, r, delayMs);
    }

    public static void runDelayed(int type, Runnable r, long delayMs) {
        postDelayed(type, r, delayMs);
    }

    public static void postToMainThread(int type, Runnable r) {
        post(THREAD_UI, r);
    }

    /** Runs the task now when the caller is on the thread of that type, else posts it there. */
    public static void runOn(int type, Runnable r) {
        if (type == THREAD_UI && isMainThread()) {
            r.run();
        } else {
            execute(type, r);
        }
    }

    /** Drops a task posted (delayed) to any of the SDK's handler threads. */
    public static void removeRunnable(Runnable r) {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(r);
        }
        if (workHandler != null) {
            workHandler.removeCallbacks(r);
            if (r != null) { // null would drop every message of the work thread
                workHandler.removeCallbacksAndMessages(r);
            }
        }
    }
}
