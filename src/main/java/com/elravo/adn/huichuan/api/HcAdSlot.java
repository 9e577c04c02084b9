/*
 * Holds the parameters for one ad request slot. The values are built once through the nested
 * Builder and then read by the request and display code. Most getters return values copied from
 * the builder. The feature getters further down look up per-slot values in the ServerConfig under
 * the slot key, and each falls back to a fixed default when no config is attached or the key is
 * absent. A few public setters can still change the close flag, the extra flag, the config and the
 * slot timeout after build, so every later config lookup reads whichever config is current at call
 * time.
 */
package com.elravo.adn.huichuan.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.RequestInfo;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.engine.AdTask;

import java.util.Arrays;
import java.util.Map;

/**
 * 广告请求相关参数
 *
 */
public class HcAdSlot {
    private static final String TAG = "HCAdSlot";


    /**
     * Source for every per-slot lookup below. When it is null, each lookup returns its own fixed
     * fallback instead of reading any config.
     */
    private ServerConfig slotConfig;
    /**
     * Passed as the scope to every ServerConfig lookup, so two slots sharing one config but
     * holding different keys can get different values.
     */
    private String slotKey;
    private String slotId;
    private String appName;
    private String packageTag;
    private String subTag;
    private int timeout;
    private boolean downloadEnabled;
    private long slotTimeout;
    private long mDelayShowClose;
    private int minDuration;
    private long delayDuration;
    private boolean nonAutoClose;
    private boolean extraEnabled;
    private boolean rewardEnabled;
    private int rewardStyle;
    private RequestInfo mRequestInfo;
    private int extraIntA;
    private int extraIntB;

    private boolean requireMobileNetworkDownloadConfirm;
    private boolean extraSwitch;
    private boolean extraToggle;
    /**
     * Starts true here and in the Builder, so it stays true unless a caller explicitly sets it
     * false.
     */
    private boolean closeEnabled = true;
    private boolean extraModeEnabled;
    private String slotExtra;
    private boolean reuseEnabled = true;
    private String extraTag;
    public String extraA;
    public String extraB;
    public String extraC;
    private double mVerticalTypeDisplayRate = 0;

    private AdTask mAdTask;
    private AdnInfo mAdnInfo;
    /**
     * Public and not assigned by the constructor, so every built slot starts with it false until
     * something writes the field directly.
     */
    public boolean extraFlag;

    private String backupUrl;
    private int adType;
    private boolean encryptRequest;
    /**
     * Stored by reference from the builder, so the slot and the caller share the same map object.
     */
    private Map<String, String> requestParam;



    // Fast back defaults to off for the alternate reward UI and on otherwise.
    private int getRewardUiType() {
        return getRewardUi() == ServerConfig.ConfigDefaults.ALTERNATE ? 0 : 1;
    }

    public void setCloseEnabled(boolean closeEnabled) {
        this.closeEnabled = closeEnabled;
    }

    public void setExtraEnabled(boolean extraEnabled) {
        this.extraEnabled = extraEnabled;
    }

    /**
     * None of the config-backed getters cache their results, so replacing the config after build
     * changes what each of them returns on the next call.
     */
    public void setSlotConfig(ServerConfig slotConfig) {
        this.slotConfig = slotConfig;
    }

    public void setSlotTimeout(long slotTimeout) {
        this.slotTimeout = slotTimeout;
    }

    public long getDelayDuration() {
        return this.delayDuration;
    }

    public boolean isCloseEnabled() {
        return this.closeEnabled;
    }

    public boolean isDownloadEnabled() {
        return this.downloadEnabled;
    }

    public boolean isExtraEnabled() {
        return this.extraEnabled;
    }

    public boolean isNonAutoClose() {
        return this.nonAutoClose;
    }

    public boolean isRequireMobileNetworkDownloadConfirm() {
        return this.requireMobileNetworkDownloadConfirm;
    }

    public boolean isReuseEnabled() {
        return this.reuseEnabled;
    }

    public boolean isRewardEnabled() {
        return this.rewardEnabled;
    }

    public long getDelayShowClose() {
        return mDelayShowClose;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getExtraTag() {
        return this.extraTag;
    }

    public String getPackageTag() {
        return this.packageTag;
    }

    public String getSubTag() {
        return this.subTag;
    }

    public int getMinDuration() {
        return this.minDuration;
    }

    public RequestInfo getRequestInfo() {
        return this.mRequestInfo;
    }

    public String getSlotId() {
        return this.slotId;
    }

    public String getSlotExtra() {
        return slotExtra;
    }

    @Nullable
    public com.elravo.sdk.business.config.server.ServerConfig getSlotConfig() {
        return slotConfig;
    }

    public String getSlotKey() {
        return this.slotKey;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public long getSlotTimeout() {
        return slotTimeout;
    }

    public int getIntConfig(@NonNull String key) {
        // Uses -1 as the fallback, so a caller cannot tell a missing config or key apart from a
        // stored -1.
        return getIntConfigOrDefault(key, -1);
    }

    public int getIntConfigOrDefault(@NonNull String key, int defaultValue) {
        if (getSlotConfig() == null) {
            return defaultValue;
        }
        // Reached only with a config attached. It returns the stored int for this slot key and
        // key, or defaultValue when the key is absent.
        return getSlotConfig().getIntByKey(getSlotKey(), key, defaultValue);
    }

    public String getExtraA() {
        return extraA;
    }

    public String getExtraB() {
        return extraB;
    }

    public String getExtraC() {
        return extraC;
    }

    @Nullable
    public AdTask getAdTask() {
        return mAdTask;
    }

    @Nullable
    public AdnInfo getAdnInfo() {
        return mAdnInfo;
    }

    public boolean isExtraSwitch() {
        return extraSwitch;
    }

    public boolean isExtraToggle() {
        return extraToggle;
    }

    public boolean isExtraModeEnabled() {
        return this.extraModeEnabled;
    }

    public int getRewardStyle() {
        return this.rewardStyle;
    }

    /**
     * Pre-render stays on unless the config stores a value other than 1. A missing config and a
     * missing key both give true.
     */
    public boolean isSplashSlidePreRenderEnabled() {
        ServerConfig slotConfig = getSlotConfig();
        if (slotConfig == null) {
            return true;
        }

        int intByKey = getSlotConfig().getIntByKey(getSlotKey(), "splash_slide_lp_pre_render", 1);

        return intByKey == 1;
    }

    public String getSplashSlideBlackHosts() {
        if (getSlotConfig() == null) {
            return "";
        }
        // Returns the empty string both when no config is attached and when the key is absent.
        return getSlotConfig().getStringWithDefault(getSlotKey(), "splash_slide_lp_pre_render_black_hosts", "");
    }

    public int getScrollUnlockDistance() {
        if (getSlotConfig() == null) {
            return 50;
        }
        // Falls back to 50 whether the config is missing or the key is absent.
        return getSlotConfig().getIntByKey(getSlotKey(), "sdk_scroll_unlock_distance", 50);
    }

    public boolean isRedfEnabled() {
        ServerConfig slotConfig = getSlotConfig();
        if (slotConfig == null) {
            return false;
        }

        // Only a stored 1 turns this on. The key default is -1, so an absent key gives false, just
        // as a missing config does.
        int intByKey = getSlotConfig().getIntByKey(getSlotKey(), "hc_redf_enable", -1);

        return intByKey == 1;
    }

    public boolean isRedsEnabled() {
        ServerConfig slotConfig = getSlotConfig();
        if (slotConfig == null) {
            return false;
        }

        // Unlike its neighbours, the key default here is 1. An attached config without the key
        // therefore gives true, while a missing config gives false.
        int intByKey = getSlotConfig().getIntByKey(getSlotKey(), "hc_rdsd_enable", 1);

        return intByKey == 1;
    }

    public boolean isReefEnabled() {
        ServerConfig slotConfig = getSlotConfig();
        if (slotConfig == null) {
            return false;
        }

        // Same shape as isRedfEnabled: the default is -1, so only an explicit 1 enables it.
        int intByKey = getSlotConfig().getIntByKey(getSlotKey(), "hc_reef_enable", -1);

        return intByKey == 1;
    }

    public boolean isRbnfEnabled() {
        ServerConfig slotConfig = getSlotConfig();
        if (slotConfig == null) {
            return false;
        }

        // Same shape as isRedfEnabled: an absent key or a missing config gives false.
        int intByKey = getSlotConfig().getIntByKey(getSlotKey(), "hc_rbnf_enable", -1);

        return intByKey == 1;
    }

    public boolean isSplashCdZeroEnabled() {
        ServerConfig slotConfig = getSlotConfig();
        if (slotConfig == null) {
            return false;
        }

        // The key default is 1, so this behaves like isRedsEnabled. It is true for an attached
        // config without the key and false without a config.
        int intByKey = getSlotConfig().getIntByKey(getSlotKey(), "noah_hcsplash_cdzero", 1);

        return intByKey == 1;
    }

    public boolean isRewardActionEleven() {
        String rewardActions = getRewardActions();
        // Splits on commas and then checks for an exact "11" token. Tokens are not trimmed, so
        // "2,11" matches but "2, 11" does not. The default "2,5,7" gives false.
        String[] split = rewardActions.split(",");
        return Arrays.asList(split).contains("11");
    }

    public String getRewardActions() {
        // Used both when no config is attached and when the config has no value for the key.
        String rewardAction = "2,5,7";
        if (getSlotConfig() == null) {
            return rewardAction;
        }
        ServerConfig slotConfig = getSlotConfig();

        return slotConfig.getStringWithDefault(getSlotKey(), "noah_hc_rewardaction",rewardAction);
    }

    public long getRewardLeadTime() {
        // 5000 is used without a config and also as the lookup default, and the value is read as a
        // long.
        long rewardLeadTime = 5000L;
        if (getSlotConfig() == null) {
            return rewardLeadTime;
        }
        return this.getSlotConfig().getLong(getSlotKey(), "noah_hc_rewardleadtime", rewardLeadTime);
    }

    public long getRewardLeadDuration() {
        // 10000 serves both as the no-config result and as the lookup default.
        long rewardLeadDuration = 10000L;
        if (getSlotConfig() == null) {
            return rewardLeadDuration;
        }
        return this.getSlotConfig().getLong(getSlotKey(), "noah_hc_rewardleadduration", rewardLeadDuration);
    }

    public int getRewardCplHeight() {
        int rewardCplHeight = 40;
        if (getSlotConfig() == null) {
            return rewardCplHeight;
        }
        rewardCplHeight = getSlotConfig().getIntByKey(getSlotKey(), "noah_hc_rewardcplhight", rewardCplHeight);
        // Caps the stored value at 90 with no lower bound. For example, 120 becomes 90, 30 stays
        // 30, and the fallback is 40.
        return Math.min(rewardCplHeight, 90);
    }

    public String getRewardJsScript() {
        // The default script removes every child of the page element with id app, then re-appends
        // the element whose data-comp-name is 表单, leaving only that element. Any string stored
        // under the key replaces the whole script.
        String jsScript = "javascript:(function() { const appDom = document.getElementById('app');\n" +
                "const formDom = document.querySelector('[data-comp-name=\"表单\"]');\n" +
                "while (appDom.firstChild) {\n" +
                "  appDom.removeChild(appDom.firstChild);\n" +
                "}\n" +
                "appDom.appendChild(formDom); })()";
        if (getSlotConfig() == null) {
            return jsScript;
        }
        return getSlotConfig().getStringWithDefault(getSlotKey(), "noah_hc_rewardjfjs", jsScript);
    }

    public boolean isQuizUseApi() {
        if (getSlotConfig() == null) {
            return true;
        }
        // Only a value equal to ConfigDefaults.ENABLED counts. An absent key defaults to ENABLED,
        // and a missing config also gives true.
        int quiz = getSlotConfig().getIntByKey(getSlotKey(), "noah_hc_quiz_use_api", ServerConfig.ConfigDefaults.ENABLED);
        return quiz == ServerConfig.ConfigDefaults.ENABLED;
    }

    public boolean isRewardFastBack() {
        // Returns false without a config before the reward UI is ever read. Otherwise the key
        // default comes from getRewardUiType, which calls getRewardUi, so an absent key follows
        // the reward UI setting.
        ServerConfig slotConfig = getSlotConfig();
        if (slotConfig == null) {
            return false;
        }
        int intByKey = getSlotConfig().getIntByKey(getSlotKey(), "noah_hc_reward_fastback", getRewardUiType());
        return intByKey == 1;
    }

    public boolean isRewardInduce() {
        ServerConfig slotConfig = getSlotConfig();
        if (slotConfig == null) {
            return false;
        }
        int intByKey = getSlotConfig().getIntByKey(getSlotKey(), "noah_hc_rewardV_induce", 1);
        return intByKey == 1;
    }

    public int getRewardUi() {
        if (getSlotConfig() == null) {
            return ServerConfig.ConfigDefaults.ENABLED;
        }
        // Returns the raw stored int rather than a flag. It is ConfigDefaults.ENABLED when no
        // config or key is present, and getRewardUiType compares it with ALTERNATE.
        int rewardAction = getSlotConfig().getIntByKey(getSlotKey(), "noah_hc_new_rewardui2", ServerConfig.ConfigDefaults.ENABLED);
        return rewardAction;
    }

    /**
     * Static, so the slot is passed in. It is true only when the attached config stores exactly 1;
     * a missing config or a missing key gives false.
     */
    public static boolean isUseHcNewTargetUrl(HcAdSlot adSlot) {
        if (adSlot.getSlotConfig() == null) {
            return false;
        } else {
            return adSlot.getSlotConfig().getIntByKey(adSlot.getSlotKey(), "sdk_use_hc_new_target_url", 0) == 1;
        }
    }

    public long getBackupUrlEffectTime() {
        if (getSlotConfig() != null) {
            // Read in seconds as an int with default 5, then widened to long. With no config it is
            // 0, which empties the window in isWithinBackupWindow.
            return getSlotConfig().getIntByKey(getSlotKey(), "noah_hc_backup_url_effect_time", 5);
        }
        return 0;
    }

    public boolean isUseBackupUrl() {
        if (getSlotConfig() == null) {
            // A missing config gives true, but an attached config without the key defaults to
            // DISABLED and so gives false. Only a stored ENABLED turns it on.
            return true;
        }
        int whetherUse = getSlotConfig().getIntByKey(getSlotKey(), "noah_hc_use_backup_url", ServerConfig.ConfigDefaults.DISABLED);
        return whetherUse == ServerConfig.ConfigDefaults.ENABLED;
    }

    public boolean isWithinBackupWindow(long requestTime) {
        // Compares elapsed wall-clock millis with the effect time in seconds times 1000. With the
        // default 5, a request made 3000 ms ago is inside (3000 < 5000) and one made 8000 ms ago
        // is not. With no config the limit is 0, so the result is false unless requestTime lies in
        // the future.
        return System.currentTimeMillis() - requestTime < getBackupUrlEffectTime() * 1000;
    }

    @Nullable
    public String getBackupUrl() {
        return backupUrl;
    }

    public double getVerticalTypeDisplayRate() {
        return mVerticalTypeDisplayRate;
    }

    /**
     * Copies each builder field by reference, so RequestInfo, AdTask and the request map stay
     * shared with whatever the builder was given.
     */
    private HcAdSlot(Builder builder) {
        this.slotConfig = builder.slotConfig;
        this.slotKey = builder.slotKey;
        this.slotId = builder.slotId;
        this.appName = builder.appName;
        this.packageTag = builder.packageTag;
        this.subTag = builder.subTag;
        this.timeout = builder.timeout;
        this.downloadEnabled = builder.downloadEnabled;
        this.slotTimeout = builder.slotTimeout;
        this.mDelayShowClose = builder.mDelayShowClose;
        this.minDuration = builder.minDuration;
        this.delayDuration = builder.delayDuration;
        this.nonAutoClose = builder.nonAutoClose;
        this.extraIntA = builder.extraIntA;
        this.extraIntB = builder.extraIntB;
        this.rewardEnabled = builder.rewardEnabled;
        this.rewardStyle = builder.rewardStyle;
        this.mRequestInfo = builder.requestInfo;
        this.requireMobileNetworkDownloadConfirm = builder.requireMobileNetworkDownloadConfirm;
        this.extraEnabled = builder.extraEnabled;
        this.extraSwitch = builder.extraSwitch;
        this.extraToggle = builder.extraToggle;
        this.closeEnabled = builder.closeEnabled;
        this.extraModeEnabled = builder.extraModeEnabled;
        this.slotExtra = builder.slotExtra;
        this.reuseEnabled = builder.reuseEnabled;
        this.mVerticalTypeDisplayRate = builder.mVerticalTypeDisplayRate;

        this.extraTag = builder.extraTag;
        this.extraA = builder.extraA;
        this.extraB = builder.extraB;
        this.extraC = builder.extraC;
        this.mAdTask = builder.mAdTask;
        this.mAdnInfo = builder.mAdnInfo;
        this.backupUrl = builder.backupUrl;
        this.adType = builder.adType;
        this.encryptRequest = builder.encryptRequest;
        this.requestParam = builder.requestParam;
    }

    public int getAdType() {
        return adType;
    }

    public boolean isEncryptRequest() {
        return encryptRequest;
    }

    @Nullable
    public Map<String, String> getRequestParam() {
        return requestParam;
    }

    /**
     * Collects slot parameters through chained setters. Each build call makes a new slot from the
     * builder's current state, so one builder can produce several slots.
     */
    public static final class Builder {
        private ServerConfig slotConfig;
        private String slotKey;
        private String slotId;
        private String appName;
        private String packageTag;
        private String subTag;
        /**
         * Applies whenever setTimeout is not called.
         */
        private int timeout = 25000;
        private boolean downloadEnabled;
        private long slotTimeout;
        private long mDelayShowClose;
        private int minDuration;
        private long delayDuration;
        private boolean nonAutoClose;
        private boolean extraEnabled;
        private boolean rewardEnabled;
        private int rewardStyle;
        private int extraIntA;
        private int extraIntB;
        private RequestInfo requestInfo;
        private boolean requireMobileNetworkDownloadConfirm;
        private boolean extraSwitch;
        private boolean extraToggle;
        /**
         * closeEnabled and reuseEnabled start true, while every other flag starts false.
         */
        private boolean closeEnabled = true;
        public boolean extraModeEnabled;
        public String slotExtra;
        public boolean reuseEnabled = true;
        private String extraTag;
        public String extraA;
        public String extraB;
        public String extraC;
        public double mVerticalTypeDisplayRate = 0;

        public AdTask mAdTask;
        public AdnInfo mAdnInfo;

        private String backupUrl;
        private int adType;
        private boolean encryptRequest;
        private Map<String, String> requestParam;





        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setDownloadEnabled(boolean downloadEnabled) {
            this.downloadEnabled = downloadEnabled;
            return this;
        }

        public Builder setNonAutoClose(boolean nonAutoClose) {
            this.nonAutoClose = nonAutoClose;
            return this;
        }

        public Builder setExtraEnabled(boolean extraEnabled) {
            this.extraEnabled = extraEnabled;
            return this;
        }

        public Builder setRewardEnabled(boolean rewardEnabled) {
            this.rewardEnabled = rewardEnabled;
            return this;
        }

        public Builder setRequireMobileNetworkDownloadConfirm(boolean requireMobileNetworkDownloadConfirm) {
            this.requireMobileNetworkDownloadConfirm = requireMobileNetworkDownloadConfirm;
            return this;
        }

        public Builder setExtraSwitch(boolean extraSwitch) {
            this.extraSwitch = extraSwitch;
            return this;
        }

        public Builder setExtraToggle(boolean extraToggle) {
            this.extraToggle = extraToggle;
            return this;
        }

        public Builder setCloseEnabled(boolean closeEnabled) {
            this.closeEnabled = closeEnabled;
            return this;
        }

        public Builder setExtraModeEnabled(boolean extraModeEnabled) {
            this.extraModeEnabled = extraModeEnabled;
            return this;
        }

        public Builder setReuseEnabled(boolean reuseEnabled) {
            this.reuseEnabled = reuseEnabled;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setPackageTag(String packageTag) {
            this.packageTag = packageTag;
            return this;
        }

        public Builder setSubTag(String subTag) {
            this.subTag = subTag;
            return this;
        }

        public Builder setSlotKey(String slotKey) {
            this.slotKey = slotKey;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setExtraA(String extraA) {
            this.extraA = extraA;
            return this;
        }

        public Builder setExtraB(String extraB) {
            this.extraB = extraB;
            return this;
        }

        public Builder setExtraC(String extraC) {
            this.extraC = extraC;
            return this;
        }

        public Builder setSlotExtra(@Nullable String slotExtra) {
            this.slotExtra = slotExtra;
            return this;
        }

        public Builder setExtraTag(String extraTag) {
            this.extraTag = extraTag;
            return this;
        }

        public Builder setBackupUrl(@Nullable String backupUrl) {
            this.backupUrl = backupUrl;
            return this;
        }



        /**
         * Nothing is validated here, so unset fields stay null, zero or false in the slot.
         */
        public HcAdSlot build() {
            return new HcAdSlot(this);
        }

        public Builder setMinDuration(int minDuration) {
            this.minDuration = minDuration;
            return this;
        }

        public Builder setExtraIntA(int extraIntA) {
            this.extraIntA = extraIntA;
            return this;
        }

        public Builder setExtraIntB(int extraIntB) {
            this.extraIntB = extraIntB;
            return this;
        }

        public Builder setRewardStyle(int rewardStyle) {
            this.rewardStyle = rewardStyle;
            return this;
        }

        public Builder setRequestInfo(RequestInfo requestInfo) {
            this.requestInfo = requestInfo;
            return this;
        }

        /**
         * A null config is allowed and makes every config-backed getter return its fallback.
         */
        public Builder setSlotConfig(com.elravo.sdk.business.config.server.ServerConfig slotConfig) {
            this.slotConfig = slotConfig;
            return this;
        }

        public Builder setSlotTimeout(long timeout) {
            this.slotTimeout = timeout;
            return this;
        }

        public Builder setDelayShowClose(long delay) {
            this.mDelayShowClose = delay;
            return this;
        }

        public Builder setDelayDuration(long delayDuration) {
            this.delayDuration = delayDuration;
            return this;
        }

        public Builder setVerticalTypeDisplayRate(double rate) {
            this.mVerticalTypeDisplayRate = rate;
            return this;
        }

        /**
         * Marked NonNull, yet getAdTask is Nullable because the field stays null when this setter
         * is not called.
         */
        public Builder setAdTask(@NonNull AdTask adTask) {
            this.mAdTask = adTask;
            return this;
        }

        public Builder setAdnInfo(@NonNull AdnInfo adnInfo) {
            this.mAdnInfo = adnInfo;
            return this;
        }

    
        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder encryptRequest(boolean encryptRequest) {
            this.encryptRequest = encryptRequest;
            return this;
        }

        /**
         * The map is stored as is and not copied, so later changes to it show through
         * getRequestParam.
         */
        public Builder setRequestParam(Map<String, String> requestParam) {
            this.requestParam = requestParam;
            return this;
        }
    }
}
