package com.norvabex.sspsdk.constant;

/**
 * What a click on an order does.
 */
public enum ActionType {
    UNKNOWN,
    DEFAULT,
    DIRECT_DOWNLOAD,
    DEEPLINK,
    REGISTRATION
}
