// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util.safe;

/** A Runnable whose failure is caught, not thrown to the thread. */
public abstract class SafeRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            safelyRun();
        } catch (RuntimeException e) {
            android.util.Log.e("SafeRunnable", "task failed", e);
        }
    }

    public abstract void safelyRun();
}
