// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.nnative;

/** The SDK's native part, started once an ad shows; the stand-in has no native library, so there is nothing to start. */
public final class NativeBridge {
    private NativeBridge() {
    }

    public static void init() {
    }
}
