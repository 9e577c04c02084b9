// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.model.report;

/** The events a dynamic-template ad reports to its advertiser. */
public enum ReportType {
    SHOW, CLICK, STARTPLAY, PLAYEND
}
