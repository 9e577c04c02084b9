package com.elravo.sdk.service;

import com.elravo.sdk.util.ThreadUtil;

/**
 * Counts down the time an ad stays on screen in the listen-book scene; when it runs out the listener hears of it.
 * The time comes from the slot's server config ("countdown_duration", milliseconds).
 */
public class CountdownService {

    private static final long DEFAULT_DURATION_MS = 5000;

    public interface CountdownListener {
        void onCountdownFinished();
    }

    private final String slotKey;
    private final CountdownListener listener;
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            running = false;
            listener.onCountdownFinished();
        }
    };
    private boolean running;

    public CountdownService(String slotKey, CountdownListener listener) {
        this.slotKey = slotKey;
        this.listener = listener;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        long duration = AdContextHolder.getAdContext().getRemoteConfig().getLong(slotKey, "countdown_duration", DEFAULT_DURATION_MS);
        ThreadUtil.postDelayed(ThreadUtil.THREAD_UI, finishTask, duration);
    }

    public void stop() {
        running = false;
        ThreadUtil.removeRunnable(finishTask);
    }
}
