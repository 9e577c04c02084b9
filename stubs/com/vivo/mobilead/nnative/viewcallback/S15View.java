// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.nnative.viewcallback;

/** Marks the views of an app card. */
public interface S15View {
}
