// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.model.interaction;

public enum InteractionType {
    CLICK, SLIDE, SHAKE
}
