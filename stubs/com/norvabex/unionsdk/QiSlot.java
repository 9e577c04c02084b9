// Stand-in for iQIYI's union SDK (com.mcto.unionsdk, shipped only inside iQIYI's private iadsdk AAR):
// the slot a union network loads. Only the members the SSP SDK calls.
package com.norvabex.unionsdk;

public class QiSlot {
    private final String codeId;
    private final int count;
    private final int adType;
    private final int orientation;
    private final String token;
    private boolean mute;

    private QiSlot(Builder b) {
        codeId = b.codeId;
        count = b.count;
        adType = b.adType;
        orientation = b.orientation;
        token = b.token;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getCount() {
        return count;
    }

    public int getAdType() {
        return adType;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getToken() {
        return token;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public static class Builder {
        private String codeId;
        private int count = 1;
        private int adType;
        private int orientation;
        private String token;

        public Builder codeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder adType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public QiSlot build() {
            return new QiSlot(this);
        }
    }
}
