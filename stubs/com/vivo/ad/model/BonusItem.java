// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.model;

/** A bonus the retain dialog offers; its style says how it is shown. */
public class BonusItem {
    private final int style;

    public BonusItem(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }
}
