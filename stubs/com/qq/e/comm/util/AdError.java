// Stand-in for Tencent GDT's ad SDK (com.qq.e, not served here): a plain ad service, see adnstub.AdnStub.
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The error of a load whose slot id is empty, or null when there is one. */
    public static AdError ofSlot(String posId) {
        return adnstub.AdnStub.noSlot(posId) ? new AdError(adnstub.AdnStub.ERROR_NO_SLOT, adnstub.AdnStub.MSG_NO_SLOT) : null;
    }
}
