/*
 * A UrlBuilder variant whose parameters are just the event's base and per-event values plus the
 * event code. It omits app version, SDK version, placement and "st". It defaults to
 * NetworkConfig.getDspTrackUrl() and signs through its own signUrl.
 */
package com.norvabex.sspsdk.ad.order;

import android.text.TextUtils;

import com.norvabex.sspsdk.request.NetworkConfig;
import com.norvabex.sspsdk.tracking.TrackingEvent;

import java.util.List;
import java.util.Map;

class ExtraUrlBuilder extends UrlBuilder {

    @Override
    public List<String> buildUrls(TrackingEvent event, AdOrder order) {
        Map<String, Object> trackingParams = buildParams(event, order);
        if (trackingParams == null || trackingParams.isEmpty()) return null;

        return buildSignedUrls(event, order, trackingParams);
    }

    @Override
    Map<String, Object> buildParams(TrackingEvent event, AdOrder order) {
        // 只取当前事件关联的参数
        Map<String, Object> trackingParams = super.getParamsFor(event);
        // Unlike the base class, an empty map also counts as "no parameters", so no URL is built.
        if (trackingParams == null || trackingParams.isEmpty()) return null;

        trackingParams.put("a", event.getCode());
        return trackingParams;
    }

    @Override
    String baseUrl() {
        String templateUrl =
                TextUtils.isEmpty(customUrl)
                        ? NetworkConfig.getDspTrackUrl()
                        : customUrl;

        // A custom URL that already contains "?" is used unchanged.
        if (!templateUrl.contains("?")) {
            templateUrl += "?";
        }

        return templateUrl;
    }

    @Override
    String signUrl(String url) {
        return TrackingUrlUtils.fillQilinTracking(url);
    }
}
