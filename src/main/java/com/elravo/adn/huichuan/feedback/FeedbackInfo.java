/*
 * Holds the data for one feedback event, assembled through FeedbackBuilder. The builder collects
 * ad data, feedback type, result code, error, player, counts, render and show types and an
 * optional slot view, and build copies them into a new FeedbackInfo. Engine and adn info are not
 * stored; each call looks them up through adData.slotInfo, so they reflect that object's state at
 * the moment they are read.
 */
package com.elravo.adn.huichuan.feedback;

import androidx.annotation.Nullable;

import com.elravo.adn.huichuan.constant.HCAdError;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.player.MediaPlayer2;

/**
 * 上报参数
 */
public class FeedbackInfo {

    private SplashAdData adData;
    private int showType;
    private int feedbackType;
    /**
     * Defaults to -1 when built without setResultCode. An instance created with new directly
     * starts at 0.
     */
    private int resultCode;
    private HCAdError error;
    private MediaPlayer2 player;
    private FeedbackCounts feedbackCounts;
    private int renderType;
    @Nullable
    private AdSlotView extraInfo;

    /**
     * The only setter on the built object, so show type can change after build while the other
     * fields cannot.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getShowType() {
        return showType;
    }

    public int getRenderType() {
        return renderType;
    }

    /**
     * Returns null when adData or its slotInfo is null. FeedbackHandler relies on this to skip
     * reporting.
     */
    @Nullable
    public AdTask getEngine() {
        if (adData != null && adData.slotInfo != null) {
            return adData.slotInfo.getAdTask();
        }
        return null;
    }

    public HCAdError getError() {
        return error;
    }

    public SplashAdData getAdData() {
        return adData;
    }

    public int getFeedbackType() {
        return feedbackType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public FeedbackCounts getFeedbackCounts() {
        return feedbackCounts;
    }


    public AdSlotView getExtraInfo() {
        return extraInfo;
    }

    public MediaPlayer2 getPlayer() {
        return player;
    }

    /**
     * Uses the same lookup path and null cases as getEngine.
     */
    @Nullable
    public AdnInfo getAdnInfo() {
        if (adData != null && adData.slotInfo != null) {
            return adData.slotInfo.getAdnInfo();
        }
        return null;
    }

    /**
     * Each setter returns the builder for chaining. Fields left unset keep Java defaults, except
     * resultCode, which starts at -1.
     */
    public static class FeedbackBuilder {
        @Nullable
        private AdSlotView extraInfo;
        private SplashAdData adData;
        private int feedbackType;
        /**
         * -1 marks a result code that was never set.
         */
        private int resultCode = -1;
        private HCAdError error;
        private MediaPlayer2 player;
        private FeedbackCounts feedbackCounts;
        private int renderType;
        private int showType;

        public FeedbackBuilder setResultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public FeedbackBuilder setFeedbackType(int feedbackType) {
            this.feedbackType = feedbackType;
            return this;
        }

        public FeedbackBuilder setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        public FeedbackBuilder setShowType(int showType) {
            this.showType = showType;
            return this;
        }

        public FeedbackBuilder setPlayer(MediaPlayer2 player) {
            this.player = player;
            return this;
        }

        public int getShowType() {
            return showType;
        }

        public FeedbackBuilder setError(HCAdError error) {
            this.error = error;
            return this;
        }

        public SplashAdData getAdData() {
            return adData;
        }

        /**
         * Copies each field into a fresh object, so later builder changes do not affect objects
         * already built. Referenced objects such as adData and player are shared rather than
         * duplicated.
         */
        public FeedbackInfo build() {
            FeedbackInfo feedbackInfo = new FeedbackInfo();
            feedbackInfo.adData = this.adData;
            feedbackInfo.feedbackType = this.feedbackType;
            feedbackInfo.error = this.error;
            feedbackInfo.player = this.player;
            feedbackInfo.feedbackCounts = this.feedbackCounts;
            feedbackInfo.renderType = this.renderType;
            feedbackInfo.resultCode = this.resultCode;
            feedbackInfo.showType = this.showType;
            feedbackInfo.extraInfo = this.extraInfo;
            return feedbackInfo;
        }

        public FeedbackBuilder setFeedbackCounts(FeedbackCounts counts) {
            this.feedbackCounts = counts;
            return this;
        }

        public FeedbackBuilder setAdData(SplashAdData adData) {
            this.adData = adData;
            return this;
        }

        public FeedbackBuilder setExtraInfo(@Nullable AdSlotView extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }
    }
}
