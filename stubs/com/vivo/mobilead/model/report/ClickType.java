// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.model.report;

/** How a click came: a tap, or a shake of the phone. */
public enum ClickType {
    CLICK, SHAKE
}
