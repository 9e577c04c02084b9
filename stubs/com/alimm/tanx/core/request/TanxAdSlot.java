// Stand-in for Alimama's Tanx SDK (com.alimm.tanx, not served here): a plain ad service, see adnstub.AdnStub.
package com.alimm.tanx.core.request;

import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;

/** What a request asks for: the placement, how many ads, their type and size, and the video settings. */
public class TanxAdSlot {
    private String pid;
    private int adCount = 1;
    private int adType;
    private int width = 1280;
    private int height = 720;
    private boolean cacheUnderWifi;
    private boolean playUnderWifi;
    private boolean notAutoPlay;
    private VideoParam videoParam;

    public String getPid() {
        return pid;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getAdType() {
        return adType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isNotAutoPlay() {
        return notAutoPlay;
    }

    public static class Builder {
        private final TanxAdSlot slot = new TanxAdSlot();

        public Builder adCount(int adCount) {
            slot.adCount = Math.max(1, adCount);
            return this;
        }

        public Builder pid(String pid) {
            slot.pid = pid;
            return this;
        }

        public Builder adType(int adType) {
            slot.adType = adType;
            return this;
        }

        public Builder setCacheUnderWifi(boolean cacheUnderWifi) {
            slot.cacheUnderWifi = cacheUnderWifi;
            return this;
        }

        public Builder setPlayUnderWifi(boolean playUnderWifi) {
            slot.playUnderWifi = playUnderWifi;
            return this;
        }

        public Builder setNotAutoPlay(boolean notAutoPlay) {
            slot.notAutoPlay = notAutoPlay;
            return this;
        }

        public Builder setVideoParam(VideoParam videoParam) {
            slot.videoParam = videoParam;
            return this;
        }

        public TanxAdSlot build() {
            return slot;
        }
    }
}
