/*
 * Lets at most two ad network loads be tracked at once: a current one and a single waiting one,
 * each stamped with the time it was taken. requestAdn claims a slot under the object lock and
 * reports the outcome as a number. onAdnFinished, on a worker thread and under the same lock,
 * releases the current slot and starts loading the waiting adn. An entry older than TIMEOUT_MS is
 * dropped on the next requestAdn, so a load that never reports back frees its slot after two
 * minutes.
 */
package com.elravo.sdk.business.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.adn.BaseAdn;
import com.elravo.sdk.util.LogUtil;
import com.elravo.sdk.util.ThreadUtil;

public class AdLoadManager {
    private static final String TAG = "AdLoadManager";

    private static final long TIMEOUT_MS = 120 * 1000L;

    @Nullable
    private BaseAdn currentAdn;
    private long currentAdnTime;
    @Nullable
    private BaseAdn waitingAdn;
    private long waitingAdnTime;

    /**
     * 这里会在工作线程中处理
     */
    public void onAdnFinished(@NonNull final BaseAdn baseAdn) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (AdLoadManager.this) {
                    // The comparison is by identity; a finish from an adn that is not current is
                    // only logged and leaves the current slot as it is.
                    if (currentAdn == baseAdn) {
                        currentAdn = null;
                    } else {
                        LogUtil.e("", TAG, "update adn state error, this is not allowed, baseAdn = " + baseAdn);
                    }

                    if (waitingAdn != null) {
                        LogUtil.i("", TAG, "continue load next node");
                        waitingAdn.loadAd(waitingAdn.getAdCallBack());
                    } else {
                        LogUtil.i("", TAG, "mWaitingAdn is invalidate, no adn need continue load");
                    }
                }
            }
        });
    }

    /**
     * Returns 1 when the call leaves a current adn and no waiting one, 0 when baseAdn was queued
     * behind the current one, and -1 when both slots are busy, in which case baseAdn is not
     * recorded. From empty: the first call makes baseAdn current and returns 1, a second call
     * queues and returns 0, and a third returns -1.
     */
    public synchronized int requestAdn(@NonNull BaseAdn baseAdn) {
        // Both stamps start at 0, so before any request the elapsed time is far above two minutes
        // and the slots count as free.
        if (System.currentTimeMillis() - currentAdnTime > TIMEOUT_MS) {
            currentAdn = null;
        }
        if (System.currentTimeMillis() - waitingAdnTime > TIMEOUT_MS) {
            waitingAdn = null;
        }
        if (currentAdn == null || waitingAdn == null) {
            if (currentAdn == null) {
                if (waitingAdn != null) {
                    currentAdn = waitingAdn;
                    waitingAdn = null;
                    currentAdnTime = System.currentTimeMillis();
                } else {
                    currentAdn = baseAdn;
                    currentAdnTime = System.currentTimeMillis();
                }
            } else {
                waitingAdn = baseAdn;
                waitingAdnTime = System.currentTimeMillis();
            }
            return currentAdn != null && waitingAdn == null ? 1 : 0;
        }
        return -1;
    }
}
