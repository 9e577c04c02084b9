// Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk, not served here): a plain ad service, see adnstub.AdnStub.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int HORIZONTAL = 2;
    public static final int VERTICAL = 1;

    private TTAdConstant() {
    }
}
