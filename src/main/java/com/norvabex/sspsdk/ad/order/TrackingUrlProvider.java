/*
 * Produces tracking URLs for an event and an order. The shown implementations return null when
 * nothing applies.
 */
package com.norvabex.sspsdk.ad.order;

import com.norvabex.sspsdk.tracking.TrackingEvent;

import java.util.List;

interface TrackingUrlProvider {
    List<String> buildUrls(TrackingEvent event, AdOrder order);
    List<String> buildEtiUrls(TrackingEvent event, AdOrder order);
}
