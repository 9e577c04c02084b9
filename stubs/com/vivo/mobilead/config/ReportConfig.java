// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.config;

public final class ReportConfig {
    /** The SDK's source code in reports. */
    public static final class Source {
        public static int value = 1;

        private Source() {
        }
    }

    private ReportConfig() {
    }
}
