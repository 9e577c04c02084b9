/*
 * A UrlBuilder variant that keeps the base parameter building and URL assembly. It defaults to
 * NetworkConfig.getEtxUrl() and signs with appendAdxParams. Unlike the base class, click events
 * get no cts or blt parameters. buildUrls returns null when no parameters apply and a one-URL list
 * otherwise.
 */
package com.norvabex.sspsdk.ad.order;

import android.text.TextUtils;

import com.norvabex.sspsdk.request.NetworkConfig;
import com.norvabex.sspsdk.tracking.TrackingEvent;

import java.util.List;
import java.util.Map;

class AlternateUrlBuilder extends UrlBuilder {

    @Override
    public List<String> buildUrls(TrackingEvent event, AdOrder order) {
        Map<String, Object> trackingParams = buildParams(event, order);
        if (trackingParams == null || trackingParams.isEmpty()) return null;
        return buildSignedUrls(event, order, trackingParams);
    }

    @Override
    String baseUrl() {
        String templateUrl =
                TextUtils.isEmpty(customUrl)
                        ? NetworkConfig.getEtxUrl()
                        : customUrl;

        // Adds "?" only when it is missing, so the appended query starts a query string.
        if (!templateUrl.contains("?")) {
            templateUrl += "?";
        }

        return templateUrl;
    }

    @Override
    String signUrl(String url) {
        return TrackingUrlUtils.appendAdxParams(url);
    }
}
