/*
 * Forwards the application's activity lifecycle callbacks to listeners that are held only through
 * weak references, so registering here does not keep a listener alive. The one shared instance
 * receives each callback and walks the list in insertion order, skipping entries whose listener
 * has been collected. Adds and removes are not applied on the caller's thread but posted through
 * ThreadUtil, so a listener added just before a callback may not see that callback.
 */
package com.elravo.sdk.business.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elravo.sdk.util.ThreadUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * Each entry wraps one listener; cleared references are skipped during dispatch rather than
     * removed from the list.
     */
    private List<WeakReference<ActivityLifecycleListener>> listeners = new ArrayList<>();
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static ActivityLifecycleDispatcher instance = new ActivityLifecycleDispatcher();

    /**
     * The constructor is private so the shared instance is the only one; it still has to be
     * registered with the Application before any callbacks arrive.
     */
    private ActivityLifecycleDispatcher() {
    }

    public static ActivityLifecycleDispatcher getInstance() {
        return instance;
    }

    public void addListener(final ActivityLifecycleListener listener) {
        // 监听列表的修改统一投递到线程类型 2 上执行
        ThreadUtil.execute(2, new Runnable() {
            @Override
            public void run() {
                // Listeners are compared by identity, so adding the same object twice leaves one
                // entry and it is notified once per event; distinct objects that are equal are
                // both kept.
                boolean exist = false;
                for (WeakReference<ActivityLifecycleListener> wk : listeners) {
                    ActivityLifecycleListener lc = wk.get();
                    if (lc != null && lc == listener) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    listeners.add(new WeakReference<>(listener));
                }
            }
        });
    }

    public void removeListener(final ActivityLifecycleListener listener) {
        ThreadUtil.execute(2, new Runnable() {
            @Override
            public void run() {
                // Removing a listener that is not in the list, or whose entry was already
                // collected, leaves the list unchanged.
                for (WeakReference<ActivityLifecycleListener> wk : listeners) {
                    ActivityLifecycleListener lc = wk.get();
                    if (lc != null && lc == listener) {
                        // Breaking right after the removal stops the for-each from stepping on
                        // over a modified list, which would throw ConcurrentModificationException.
                        listeners.remove(wk);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (WeakReference<ActivityLifecycleListener> wr : listeners) {
            ActivityLifecycleListener lc = wr.get();
            if (lc == null) {
                continue;
            }
            // Only the activity is forwarded; listeners do not receive the saved-state bundle.
            lc.onActivityCreated2(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (WeakReference<ActivityLifecycleListener> wr : listeners) {
            ActivityLifecycleListener lc = wr.get();
            if (lc == null) {
                continue;
            }
            lc.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (WeakReference<ActivityLifecycleListener> wr : listeners) {
            ActivityLifecycleListener lc = wr.get();
            if (lc == null) {
                continue;
            }
            lc.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (WeakReference<ActivityLifecycleListener> wr : listeners) {
            ActivityLifecycleListener lc = wr.get();
            if (lc == null) {
                continue;
            }
            lc.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (WeakReference<ActivityLifecycleListener> wr : listeners) {
            ActivityLifecycleListener lc = wr.get();
            if (lc == null) {
                continue;
            }
            lc.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (WeakReference<ActivityLifecycleListener> wr : listeners) {
            ActivityLifecycleListener lc = wr.get();
            if (lc == null) {
                continue;
            }
            lc.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (WeakReference<ActivityLifecycleListener> wr : listeners) {
            ActivityLifecycleListener lc = wr.get();
            if (lc == null) {
                continue;
            }
            lc.onActivityDestroyed(activity);
        }
    }

    /**
     * Every callback has an empty body, so a subclass overrides only the events it cares about.
     */
    public static abstract class ActivityLifecycleListener {

        public void onActivityCreated2(Activity activity) {

        }

        public void onActivityStarted(Activity activity) {

        }

        public void onActivityResumed(Activity activity) {

        }

        public void onActivityPaused(Activity activity) {

        }

        public void onActivityStopped(Activity activity) {

        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        public void onActivityDestroyed(Activity activity) {

        }
    }
}
