// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.model;

/** How an ad plays: its video and reward durations (seconds), click area, mute, retain and exposure kinds. */
public class AdDetail {
    private final int videoDuration;
    private final int rewardDuration;
    private final boolean mute;

    public AdDetail(int videoDuration, int rewardDuration, boolean mute) {
        this.videoDuration = videoDuration;
        this.rewardDuration = rewardDuration;
        this.mute = mute;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getRewardDuration() {
        return rewardDuration;
    }

    /** "1": the whole ad is clickable, else only its button. */
    public String getClickAreaType() {
        return "2";
    }

    public boolean isMute() {
        return mute;
    }

    public int getRetainType() {
        return 1;
    }

    /** 0: the ad counts as exposed as soon as it shows. */
    public int getExposureType() {
        return 0;
    }
}
