// Stand-in for Alimama's Tanx SDK (com.alimm.tanx, not served here): a plain ad service, see adnstub.AdnStub.
package com.alimm.tanx.core.config;

import com.alimm.tanx.core.image.ILoader;

import java.util.List;
import java.util.Map;

public class TanxConfig {
    private Map<String, List<String>> userTag;
    private String appName;
    private String appId;
    private String appKey;
    private String appSecret;
    private String oaid;
    private boolean oaidSwitch;
    private String imei;
    private boolean debug;
    private SettingConfig settingConfig;
    private ILoader imageLoader;

    public String getAppId() {
        return appId;
    }

    @Override
    public String toString() {
        return "TanxConfig{appName=" + appName + ", appId=" + appId + ", appKey=" + appKey + ", debug=" + debug + "}";
    }

    public static class Builder {
        private final TanxConfig config = new TanxConfig();

        public Builder setUserTag(Map<String, List<String>> userTag) {
            config.userTag = userTag;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder appSecret(String appSecret) {
            config.appSecret = appSecret;
            return this;
        }

        public Builder oaid(String oaid) {
            config.oaid = oaid;
            return this;
        }

        public Builder oaidSwitch(boolean oaidSwitch) {
            config.oaidSwitch = oaidSwitch;
            return this;
        }

        public Builder imei(String imei) {
            config.imei = imei;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder dark(SettingConfig settingConfig) {
            config.settingConfig = settingConfig;
            return this;
        }

        public Builder imageLoader(ILoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public TanxConfig build() {
            return config;
        }
    }
}
