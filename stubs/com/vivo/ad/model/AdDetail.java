// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.model;

import java.util.Collections;
import java.util.List;

/**
 * How an ad plays: its video and reward durations (seconds), click area, mute, retain and exposure kinds; for a
 * dynamic template also the share of the video after which closing asks to stay (percent), the progress ticks between
 * stall checks, when the ad counts as shown (play stage, show delay in ms), the retain dialog and the switches. The
 * stand-in's server sends the same values for every ad.
 */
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

    public int getPlayPercent() {
        return 80;
    }

    public int getStallCheckCount() {
        return 5;
    }

    public int getPlayStage() {
        return 0;
    }

    public long getShowDelay() {
        return 0;
    }

    /** Seconds the end page waits behind its placeholder. */
    public long getEndPageDelay() {
        return 0;
    }

    /** Seconds before the close button may show (0: at the reward). */
    public int getCloseTime() {
        return 0;
    }

    public boolean isShowControls() {
        return true;
    }

    /** Bit flags of the ad's switches (bit 1 button auto-download, 2 image auto-download, 3 video policy). */
    public int getSwitches() {
        return 0;
    }

    /** The retain dialog: style 1 with a type other than 1 shows the video dialog, else the image one. */
    public int getDetainStyle() {
        return 0;
    }

    public int getDetainType() {
        return 0;
    }

    public String getDetainConfig() {
        return null;
    }

    public List<BonusItem> getBonusList() {
        return Collections.emptyList();
    }
}
