package com.norvabex.sspsdk.adn.config;

import org.json.JSONObject;

/**
 * One ADN (union network) slot of the server's ADN config.
 */
class AdItem {
    final int adnType;
    final String codeId;
    final int adType;
    final int mask;

    AdItem(JSONObject json) {
        adnType = json.optInt("adnType");
        codeId = json.optString("codeId");
        adType = json.optInt("adType");
        mask = json.optInt("mask", 1);
    }
}
