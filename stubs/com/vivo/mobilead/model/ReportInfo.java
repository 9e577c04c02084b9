// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.model;

public final class ReportInfo {
    /** Where a tracked event comes from. */
    public static final class Scene {
        public static final String CSJ_LIGHT_COMPONENT = "light_component";

        private Scene() {
        }
    }

    private ReportInfo() {
    }
}
