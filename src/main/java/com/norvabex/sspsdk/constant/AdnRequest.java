package com.norvabex.sspsdk.constant;

/**
 * A slot asking the ADN config for its bidding token.
 */
public class AdnRequest {
    public final String slotKey;
    public final int type;

    public AdnRequest(String slotKey, int type) {
        this.slotKey = slotKey;
        this.type = type;
    }
}
