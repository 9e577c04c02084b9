// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdModel;

import java.util.HashMap;
import java.util.Map;

/** Delayed exposure reports, by the ad's show time: cancelled when the ad closes, run at once on a click. */
public final class DelayTaskManager {
    private static final DelayTaskManager INSTANCE = new DelayTaskManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> tasks = new HashMap<>();

    private DelayTaskManager() {
    }

    public static DelayTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(long key, Runnable task, long delayMs, AdModel adModel) {
        Runnable once = () -> {
            if (take(key) != null) task.run();
        };
        tasks.put(key, once);
        handler.postDelayed(once, delayMs);
    }

    public void cancel(long key) {
        Runnable task = take(key);
        if (task != null) handler.removeCallbacks(task);
    }

    public void notifyClick(long key) {
        Runnable task = tasks.get(key);
        if (task != null) {
            handler.removeCallbacks(task);
            task.run();
        }
    }

    private synchronized Runnable take(long key) {
        return tasks.remove(key);
    }
}
