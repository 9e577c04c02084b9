package com.elravo.sdk.business.engine;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.apm.model.CtType;
import com.elravo.logger.util.RunLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cost spans of one task: a span starts under a name (the fetch, a level, an ADN's init or request, named
 * "adnId-placementId") and ends as the child of its parent span; the time it took goes to the log and the stats.
 */
public class TaskTracer {

    private final String sessionId;
    private final Map<String, Long> starts = new ConcurrentHashMap<>();
    private final Map<String, Long> costs = new ConcurrentHashMap<>();

    public TaskTracer(String sessionId) {
        this.sessionId = sessionId;
    }

    public void start(@NonNull CtType type) {
        start(type, type.type, null);
    }

    public void start(@NonNull CtType type, @NonNull String span, @Nullable Map params) {
        starts.put(span, SystemClock.uptimeMillis());
        RunLog.d("Noah-Trace", "%s start %s %s %s", sessionId, type.type, span, params);
    }

    public void end(@NonNull String span) {
        endAsChild(null, span, null);
    }

    public void endAsChild(@Nullable String parent, @NonNull String span, @Nullable Object extra) {
        Long start = starts.remove(span);
        if (start == null) {
            return;
        }
        long cost = SystemClock.uptimeMillis() - start;
        costs.put(span, cost);
        RunLog.d("Noah-Trace", "%s end %s (in %s) %dms %s", sessionId, span, parent, cost, extra);
    }

    /** The fetch's cost and the cost of the first ADN's request, for the task's response stats. */
    @NonNull
    public Map<String, String> getRespCostTimeInfo(int adnId) {
        Map<String, String> info = new HashMap<>();
        Long fetch = costs.get(CtType.fetchAd.type);
        if (fetch != null) {
            info.put("fetch_cost", String.valueOf(fetch));
        }
        for (Map.Entry<String, Long> entry : costs.entrySet()) {
            if (entry.getKey().startsWith(adnId + "-")) {
                info.put("adn_cost", String.valueOf(entry.getValue()));
                break;
            }
        }
        return info;
    }

    /** The cost of one ADN placement's request. */
    @NonNull
    public JSONObject getAdnCostTimeInfo(int adnId, String placementId) {
        JSONObject json = new JSONObject();
        Long cost = costs.get(adnId + "-" + placementId);
        if (cost != null) {
            try {
                json.put("adn_cost", cost);
            } catch (JSONException ignored) {
            }
        }
        return json;
    }

    public void reset() {
        starts.clear();
        costs.clear();
    }
}
