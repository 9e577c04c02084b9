// Stand-in for vivo's ad SDK (com.vivo.mobilead, not served here): a plain ad service, see adnstub.AdnStub.
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
