package com.norvabex.sspsdk.constant;

/**
 * How an order is delivered.
 */
public enum AdDeliverType {
    DELIVER_UNSUPPORTED,
    DELIVER_SKIPPABLE_PRE_ROLL,
    DELIVER_TRUEVIEW
}
