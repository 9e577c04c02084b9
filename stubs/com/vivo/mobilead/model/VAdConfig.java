// Stand-in for vivo's ad SDK (com.vivo.mobilead, not served here): a plain ad service, see adnstub.AdnStub.
package com.vivo.mobilead.model;

public final class VAdConfig {
    private final String mediaId;
    private final VCustomController customController;

    private VAdConfig(Builder b) {
        mediaId = b.mediaId;
        customController = b.customController;
    }

    public String getMediaId() {
        return mediaId;
    }

    public VCustomController getCustomController() {
        return customController;
    }

    public static final class Builder {
        private String mediaId;
        private VCustomController customController;

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setCustomController(VCustomController controller) {
            this.customController = controller;
            return this;
        }

        public VAdConfig build() {
            return new VAdConfig(this);
        }
    }
}
