package com.norvabex.sspsdk.ssp.callback;

/**
 * The host of a TrueView reward ad's layout (QyTrueViewActivity), which hears the ad's progress.
 */
public interface AdCallback {
}
