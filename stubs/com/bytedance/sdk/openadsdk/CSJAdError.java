// Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk, not served here): a plain ad service, see adnstub.AdnStub.
package com.bytedance.sdk.openadsdk;

public final class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
