// Stand-in for Alimama's Tanx SDK (com.alimm.tanx, not served here): a plain ad service, see adnstub.AdnStub.
package com.alimm.tanx.core;

public interface TanxInitListener {
    void error(int code, String msg);

    void succ();
}
