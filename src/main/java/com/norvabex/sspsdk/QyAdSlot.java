package com.norvabex.sspsdk;

/**
 * An ad slot the host asks for: its code, type (1 roll, 2 banner, 3 splash), the video it stands
 * next to and how the ad may behave. Built with {@link #newQyAdSlot()}.
 */
public class QyAdSlot {
    private int adCount = 1;
    private int adDuration = 0;
    private int adType = 0;
    private String albumId = "";
    private long channelId = Long.MIN_VALUE;
    private String codeId = "";
    private int interstitialScene = 0;
    private int interstitialStyle = 0;
    private String mediaExtra = "";
    private String pt = "";
    private QyVideoPlayOption qyVideoPlayOption = QyVideoPlayOption.WIFI;
    private String rix = "";
    private String sei = "";
    private String si = "";
    private String slotKey = "";
    private int splashLogo = 0;
    private int splashLogoDark = 0;
    private int timeOut = 0;
    private String tvId = "";
    private int videoAdOrientation = 0;
    private String videoId = "";
    private int volumeType = 0;
    private boolean autoDownloadInLandingPage = false;
    private boolean mute = false;
    private boolean rewardMode = false;
    private boolean supportDeepLink = true;
    private boolean supportPreRequest = false;

    public static Builder newQyAdSlot() {
        return new Builder();
    }

    public int getAdCount() {
        return adCount;
    }

    public int getAdDuration() {
        return adDuration;
    }

    public int getAdType() {
        return adType;
    }

    public String getAlbumId() {
        return albumId;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getInterstitialScene() {
        return interstitialScene;
    }

    public int getInterstitialStyle() {
        return interstitialStyle;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public String getPt() {
        return pt;
    }

    public QyVideoPlayOption getQyVideoPlayOption() {
        return qyVideoPlayOption;
    }

    public String getRix() {
        return rix;
    }

    public String getSei() {
        return sei;
    }

    public String getSi() {
        return si;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public int getSplashLogo() {
        return splashLogo;
    }

    public int getSplashLogoDark() {
        return splashLogoDark;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public String getTvId() {
        return tvId;
    }

    public int getVideoAdOrientation() {
        return videoAdOrientation;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getVolumeType() {
        return volumeType;
    }

    public boolean isAutoDownloadInLandingPage() {
        return autoDownloadInLandingPage;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isRewardMode() {
        return rewardMode;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public boolean isSupportPreRequest() {
        return supportPreRequest;
    }

    public void setSei(String sei) {
        this.sei = sei;
    }

    public static class Builder {
        private final QyAdSlot slot = new QyAdSlot();

        public Builder adCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder adDuration(int adDuration) {
            slot.adDuration = adDuration;
            return this;
        }

        public Builder adType(int adType) {
            slot.adType = adType;
            return this;
        }

        public Builder albumId(String albumId) {
            slot.albumId = albumId;
            return this;
        }

        public Builder channelId(long channelId) {
            slot.channelId = channelId;
            return this;
        }

        public Builder codeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder interstitialScene(int interstitialScene) {
            slot.interstitialScene = interstitialScene;
            return this;
        }

        public Builder interstitialStyle(int interstitialStyle) {
            slot.interstitialStyle = interstitialStyle;
            return this;
        }

        public Builder mediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public Builder pt(String pt) {
            slot.pt = pt;
            return this;
        }

        public Builder qyVideoPlayOption(QyVideoPlayOption qyVideoPlayOption) {
            slot.qyVideoPlayOption = qyVideoPlayOption;
            return this;
        }

        public Builder rix(String rix) {
            slot.rix = rix;
            return this;
        }

        public Builder sei(String sei) {
            slot.sei = sei;
            return this;
        }

        public Builder si(String si) {
            slot.si = si;
            return this;
        }

        public Builder slotKey(String slotKey) {
            slot.slotKey = slotKey;
            return this;
        }

        public Builder splashLogo(int splashLogo) {
            slot.splashLogo = splashLogo;
            return this;
        }

        public Builder splashLogoDark(int splashLogoDark) {
            slot.splashLogoDark = splashLogoDark;
            return this;
        }

        public Builder timeOut(int timeOut) {
            slot.timeOut = timeOut;
            return this;
        }

        public Builder tvId(String tvId) {
            slot.tvId = tvId;
            return this;
        }

        public Builder videoAdOrientation(int videoAdOrientation) {
            slot.videoAdOrientation = videoAdOrientation;
            return this;
        }

        public Builder videoId(String videoId) {
            slot.videoId = videoId;
            return this;
        }

        public Builder volumeType(int volumeType) {
            slot.volumeType = volumeType;
            return this;
        }

        public Builder autoDownloadInLandingPage(boolean autoDownloadInLandingPage) {
            slot.autoDownloadInLandingPage = autoDownloadInLandingPage;
            return this;
        }

        public Builder mute(boolean mute) {
            slot.mute = mute;
            return this;
        }

        public Builder rewardMode(boolean rewardMode) {
            slot.rewardMode = rewardMode;
            return this;
        }

        public Builder supportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder supportPreRequest(boolean supportPreRequest) {
            slot.supportPreRequest = supportPreRequest;
            return this;
        }

        public QyAdSlot build() {
            return slot;
        }
    }
}
