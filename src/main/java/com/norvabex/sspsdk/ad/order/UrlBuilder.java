/*
 * Builds one SDK tracking URL per event from configured parameters. getParamsFor merges baseParams
 * with the event's extraParams, but only when the event code is in allowedIds. buildParams adds
 * the standard fields, and buildSignedUrls appends the parameters as a query to baseUrl(),
 * replaces macros, appends eti and signs. Subclasses override baseUrl, signUrl and sometimes
 * buildParams to target other endpoints.
 */
package com.norvabex.sspsdk.ad.order;

import android.text.TextUtils;

import com.norvabex.sspsdk.request.NetworkConfig;
import com.norvabex.sspsdk.tracking.TrackingEvent;
import com.norvabex.sspsdk.config.DeviceInfo;
import com.norvabex.sspsdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class UrlBuilder implements TrackingUrlProvider {
    /**
     * 用自定义域名作为基础URL
     */
    protected String customUrl;
    /**
     * 允许触发埋点的事件id
     */
    protected final Set<String> allowedIds = new HashSet<>();
    /**
     * 事件通用参数
     */
    protected Map<String, Object> baseParams;
    /**
     * 每个事件特有的参数
     */
    protected Map<String, Map<String, Object>> extraParams;

    /**
     * customUrl wins when it is set, and "?" is added only if it is missing.
     */
    String baseUrl() {
        String templateUrl =
                TextUtils.isEmpty(customUrl)
                        ? NetworkConfig.getTrack2Url()
                        : customUrl;

        if (!templateUrl.contains("?")) {
            templateUrl += "?";
        }

        return templateUrl;
    }

    @Override
    public List<String> buildEtiUrls(TrackingEvent event, AdOrder order) {
        // No macro replacement or signing happens here. The URL is just the base plus the query,
        // with eti placed in the parameter map.
        Map<String, Object> trackingParams = buildParams(event, order);
        if (trackingParams == null || trackingParams.isEmpty()) return null;

        // Mini-drama orders get no eti parameter.
        if (!order.isMiniDramaOrder()) {
            trackingParams.put("eti", ViewUtils.encode(order.getTrackingExtInfo()) + "__CUPID_ETI__");
        }

        List<String> trackingUrls = new ArrayList<>(1);
        String baseUrl = baseUrl();
        String qrcParams = ViewUtils.buildQuery(trackingParams, false);

        trackingUrls.add(baseUrl + qrcParams);
        return trackingUrls;
    }

    /**
     * A null from getParamsFor means the event is not allowed. The standard keys below overwrite
     * any configured value of the same name, and "st" is always 0.
     */
    Map<String, Object> buildParams(TrackingEvent event, AdOrder order) {
        // 只取当前事件关联的参数
        Map<String, Object> trackingParams = getParamsFor(event);
        if (trackingParams == null) return null;

        trackingParams.put("a", event.getCode());
        trackingParams.put("cv", DeviceInfo.getInstance().getAppVersion());
        trackingParams.put("sv", "1.9.005");

        AdResponseInfo adConfig = order.getAdConfig();
        if (adConfig != null) {
            trackingParams.put("r", adConfig.getPlacementId());
        }

        trackingParams.put("st", 0);
        return trackingParams;
    }

    Map<String, Object> getParamsFor(TrackingEvent event) {
        if (allowedIds == null || baseParams == null || !allowedIds.contains(event.getCode())) {
            return null;
        }

        // Works on a fresh copy so callers can add keys without touching baseParams. Per-event
        // values override base values.
        Map<String, Object> result = new HashMap<>(baseParams);
        if (extraParams != null) {
            Map<String, Object> params = extraParams.get(event.getCode());
            if (params != null) result.putAll(params);
        }

        return result;
    }

    /**
     * Macros are replaced on the assembled URL before eti is appended, and signing runs last so it
     * sees the final URL.
     */
    List<String> buildSignedUrls(TrackingEvent event, AdOrder order, Map<String, Object> trackingParams) {
        String baseUrl = baseUrl();
        String qrcParams = ViewUtils.buildQuery(trackingParams, false);

        String prefix = baseUrl + qrcParams;
        String replaced = TrackingUrlUtils.replaceMacros(event, prefix, order, order.getAdConfig());
        String etiAdded = TrackingUrlUtils.appendEtiParam(replaced, event, order);
        String trackingUrl = signUrl(etiAdded);

        List<String> trackingUrls = new ArrayList<>(1);
        trackingUrls.add(trackingUrl);

        return trackingUrls;
    }

    @Override
    public List<String> buildUrls(TrackingEvent event, AdOrder order) {
        Map<String, Object> trackingParams = buildParams(event, order);
        if (trackingParams == null || trackingParams.isEmpty()) return null;

        // For clicks, cts carries the click sequence. blt is added only when the billing click
        // times value is positive, so 0 leaves it out.
        if (TrackingEvent.TRACKING_CLICK.equals(event)) {
            trackingParams.put("cts", order.getSequence());

            int blt = order.getBillingClickTimes();
            if (blt > 0) {
                trackingParams.put("blt", blt);
            }
        }

        return buildSignedUrls(event, order, trackingParams);
    }

    /**
     * Default signing. Subclasses swap this for their own endpoint's step.
     */
    String signUrl(String url) {
        return TrackingUrlUtils.appendCupidParams(url);
    }
}
