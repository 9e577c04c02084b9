/*
 * Collects third-party tracking URLs from an order's JSON, keyed by event name, and fills them in
 * when an event fires. The constructor reads the impression and click lists from their
 * thirdPartyTracking arrays, then merges eventTracking entries by their "event" name. buildUrls
 * replaces macros in each URL, adds eti to qxt URLs and drops non-qxt click URLs beyond the
 * billing click count. buildEtiUrls instead returns a copy in which qxt URLs get an eti query
 * part.
 */
package com.norvabex.sspsdk.ad.order;

import com.norvabex.sspsdk.tracking.TrackingEvent;
import com.norvabex.sspsdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class TrackingUrls implements TrackingUrlProvider {
    private final Map<String, List<String>> urlsByEvent = new HashMap<>();

    TrackingUrls(JSONObject extra) {
        // Impression and click lists are stored first. An eventTracking entry with the same name
        // is appended to them rather than replacing them.
        putIfValid(TrackingEvent.TRACKING_IMPRESSION, extra.optJSONObject("impressionTracking"));
        putIfValid(TrackingEvent.TRACKING_CLICK, extra.optJSONObject("clickTracking"));

        JSONArray eventTracking = extra.optJSONArray("eventTracking");
        if (eventTracking == null) return;

        for (int i = 0, len = eventTracking.length(); i < len; ++i) {
            JSONObject event = eventTracking.optJSONObject(i);
            JSONArray tracking = event.optJSONArray("tracking");
            if (tracking == null) continue;

            List<String> entry = new ArrayList<>();
            for (int j = 0, last = tracking.length(); j < last; ++j) {
                entry.add(tracking.optString(j));
            }
            // A missing "event" key stores the URLs under "".
            String k = event.optString("event");

            List<String> actualList = urlsByEvent.get(k);
            if (actualList == null) {
                urlsByEvent.put(k, entry);
            } else {
                actualList.addAll(entry);
            }
        }
    }

    private List<String> parseUrls(JSONObject extra) {
        if (extra == null) return null;

        JSONArray urlCount = extra.optJSONArray("thirdPartyTracking");
        // A missing or empty array returns null, so putIfValid stores nothing for that event.
        if (urlCount == null || urlCount.length() == 0) {
            return null;
        }

        List<String> result = new ArrayList<>(urlCount.length());
        for (int i = 0, len = urlCount.length(); i < len; ++i) {
            result.add(urlCount.optString(i));
        }

        return result;
    }

    private void putIfValid(TrackingEvent event, JSONObject extra) {
        List<String> urls = parseUrls(extra);
        if (urls != null) {
            urlsByEvent.put(event.getName(), urls);
        }
    }

    @Override
    public List<String> buildEtiUrls(TrackingEvent event, AdOrder order) {
        List<String> trackingUrls = urlsByEvent.get(event.getName());
        if (trackingUrls == null || trackingUrls.isEmpty()) return null;

        AdResponseInfo response = order.getAdConfig();
        // Without response info, the stored list itself is returned. Otherwise a copy keeps the
        // edits below out of urlsByEvent.
        if (response == null) return trackingUrls;
        trackingUrls = new ArrayList<>(trackingUrls);

        for (int i = 0; i < trackingUrls.size(); ++i) {
            String trackingUrl = trackingUrls.get(i);
            if (!response.isQxt(trackingUrl)) continue;

            // Mini-drama orders leave qxt URLs unchanged.
            if (!order.isMiniDramaOrder()) {
                trackingUrl =
                        ViewUtils.appendQuery(
                                trackingUrl, "eti=" + ViewUtils.encode(order.getTrackingExtInfo()) + "__CUPID_ETI__");
            }
            trackingUrls.set(i, trackingUrl);
        }

        return trackingUrls;
    }

    @Override
    public List<String> buildUrls(TrackingEvent event, AdOrder order) {
        List<String> trackingUrls = urlsByEvent.get(event.getName());
        // Unlike buildEtiUrls, an empty stored list gives an empty result, not null.
        if (trackingUrls == null) return null;

        List<String> filledTrackingUrls = new ArrayList<>();
        for (String original : trackingUrls) {
            AdResponseInfo response = order.getAdConfig();
            boolean isQxt = response != null && response.isQxt(original);

            // 非qxt链接的点击事件，计费点击次数小于当前点击序号时不再上报
            if (!isQxt &&
                    TrackingEvent.TRACKING_CLICK == event &&
                    order.getBillingClickTimes() > 0 &&
                    order.getBillingClickTimes() < order.getSequence()) {
                // Example: with billing click times 2 and sequence 3 the URL is skipped. With
                // billing click times 0 it is never skipped.
                continue;
            }

            // Macros are replaced before eti is appended, and every URL then passes through the
            // final fill step.
            String trackingUrl =
                    TrackingUrlUtils.replaceMacros(event, original, order, response);

            if (isQxt) {
                // 拼接eti参数
                trackingUrl = TrackingUrlUtils.appendEtiParam(trackingUrl, event, order);
            }
            trackingUrl = TrackingUrlUtils.fillQilinTracking(trackingUrl);

            filledTrackingUrls.add(trackingUrl);
        }

        return filledTrackingUrls;
    }
}
