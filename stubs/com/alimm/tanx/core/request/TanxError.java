// Stand-in for Alimama's Tanx SDK (com.alimm.tanx, not served here): a plain ad service, see adnstub.AdnStub.
package com.alimm.tanx.core.request;

public class TanxError extends Exception {
    private final String reqId;
    private final int code;

    public TanxError(String reqId, int code, String message) {
        super(message);
        this.reqId = reqId;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
