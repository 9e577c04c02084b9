/*
 * Holds one token and key pair read from a JSON entry. Missing fields become empty strings, and
 * both values are fixed after construction.
 */
package com.norvabex.sspsdk.ad.order;

import org.json.JSONObject;

class TokenKeyPair {
    private final String token;
    private final String key;

    public TokenKeyPair(JSONObject info) {
        this.token = info.optString("token");
        this.key = info.optString("key");
    }

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }
}
