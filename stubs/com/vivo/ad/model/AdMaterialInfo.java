// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.model;

public class AdMaterialInfo {
    private final int type;

    public AdMaterialInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
