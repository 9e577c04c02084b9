package com.norvabex.sspsdk.feedback;

import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.http.HttpRequest;
import com.norvabex.sspsdk.util.Logger;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The SDK's feedback log: what happened to each order and request, kept for a feedback report
 * (the last 200 lines).
 */
public class FeedbackReporter {
    private static final int MAX_LINES = 200;
    private static final FeedbackReporter instance = new FeedbackReporter();

    private final Deque<String> lines = new ArrayDeque<>();

    public static FeedbackReporter getInstance() {
        return instance;
    }

    public void record(int orderId, Object... parts) {
        add("order " + orderId, parts);
    }

    public void record(String requestId, String content) {
        add("request " + requestId, content);
    }

    public void report(int orderId, Object... parts) {
        add("order " + orderId, parts);
    }

    public void report(AdOrder order, AdEventType event, Object extras) {
        add("order " + order.getOrderId(), event, extras);
    }

    public void report(HttpRequest request, int status, long ms) {
        add("http " + request.getUrl(), status, ms + "ms");
    }

    public void reportEvent(AdOrder order, AdEventType event, Object extras) {
        add("order " + order.getOrderId(), event, extras);
    }

    public void reportById(String adId, AdEventType event, Object extras) {
        add("ad " + adId, event, extras);
    }

    private synchronized void add(String head, Object... parts) {
        StringBuilder sb = new StringBuilder(head);
        for (Object part : parts) {
            sb.append(' ').append(part);
        }
        lines.addLast(sb.toString());
        if (lines.size() > MAX_LINES) {
            lines.removeFirst();
        }
        if (Logger.isEnabled()) {
            Logger.log("ssp_feedback", sb.toString(), null);
        }
    }
}
