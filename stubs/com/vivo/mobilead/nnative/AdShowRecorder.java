// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.nnative;

/** Counts the ads shown in this process. */
public final class AdShowRecorder {
    private static int count;

    private AdShowRecorder() {
    }

    public static synchronized void record() {
        count++;
    }

    public static synchronized int count() {
        return count;
    }
}
