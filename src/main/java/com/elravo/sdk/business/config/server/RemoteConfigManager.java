package com.elravo.sdk.business.config.server;

import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;

/**
 * Global config values by key for code outside an ad task (the exception policies): read from the engine's
 * server config; a request answers on a background thread with the value the config holds.
 */
public final class RemoteConfigManager {

    public interface ConfigListener {
        void onConfigResult(boolean success, String key, String value);
    }

    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    private RemoteConfigManager() {
    }

    public String get(String key, String def) {
        AdEngine engine = AdEngine.getInstance();
        return engine == null ? def : engine.getServerConfig().getString(key, def);
    }

    public void requestConfig(final String key, final ConfigListener listener) {
        ThreadUtil.execute(() -> {
            String value = get(key, "");
            listener.onConfigResult(StringUtil.isNotEmpty(value), key, value);
        });
    }
}
