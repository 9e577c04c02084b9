package com.elravo.dai;

import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.service.AdContextHolder;

import java.util.HashMap;
import java.util.Map;

/** The switches of the DAI models in the server config, and the inputs every model run gets. */
public final class DAIHelper {

    private DAIHelper() {
    }

    public static int getExloadMode() {
        return config().getInt("dai_exload_mode", 0);
    }

    public static boolean isDAIExloadEnable(String slotKey) {
        return config().getInt(slotKey, "dai_exload_enable", 0) == 1;
    }

    public static boolean isDAIAdvertiserEnable() {
        return config().getInt("dai_advertiser_enable", 0) == 1;
    }

    public static Map<String, Object> createBaseInputParams() {
        Map<String, Object> params = new HashMap<>(8);
        params.put("timestamp", System.currentTimeMillis());
        return params;
    }

    private static ServerConfig config() {
        return AdContextHolder.getAdContext().getServerConfig();
    }
}
