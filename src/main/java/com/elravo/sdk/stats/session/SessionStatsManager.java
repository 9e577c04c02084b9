/*
 * Tracks stats sessions by stats id in a map and saves the ones that have ended. startSession,
 * addEvent and endSession each post their work through ThreadUtil.execute with the same first
 * argument, 4, rather than running on the caller's thread. The base class decides when to call
 * onSave, using shouldSave and the notifyChanged signal sent from endSession. onSave serializes
 * ended sessions as one JSON array, hands it to flushToStore, and removes those sessions from the
 * map only when that succeeds. configure builds the StatsConfig the uploader also reads.
 */
package com.elravo.sdk.stats.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.stats.common.BaseStatsManager;
import com.elravo.sdk.stats.common.BaseUploader;
import com.elravo.sdk.stats.common.StatsConfig;
import com.elravo.sdk.util.LogUtil;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;
import com.elravo.sdk.util.EventReporter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionStatsManager extends BaseStatsManager {

    /**
     * Keyed by stats id, not by the session id, which is only written into the public parameters
     * when the session ends.
     */
    @NonNull
    private Map<String, SessionStatsData> sessionMap = new HashMap<>();

    public SessionStatsManager(@NonNull AdEngine adContext, @NonNull StatsConfig uploadConfig) {
        super(adContext, uploadConfig);
    }

    /**
     * Each setting is read from the SDK config by key, with the value in the second argument as
     * its fallback.
     */
    @Override
    public void configure() {
        StatsConfig.Builder builder = new StatsConfig.Builder();
        builder.setDataPath("noah_ads/session_data")
                .setUploadUrl(mAdContext.getSdkConfig().getString("session_upload_url", "http://log.tracker.example/track/noah/ad_log"))
                .setDelFileCount(mAdContext.getSdkConfig().getInt("session_del_file_count", 20))
                .setUploadMaxLength(mAdContext.getSdkConfig().getInt("session_upload_max_length", 2048))
                .setFileCount(mAdContext.getSdkConfig().getInt("session_file_count", 100))
                .setSaveInterval(mAdContext.getSdkConfig().getInt("session_save_interval", 5))
                .setDays(mAdContext.getSdkConfig().getInt("session_days", 7))
                .setUploadInterval(mAdContext.getSdkConfig().getInt("session_upload_interval", 10))
                .setSaveCount(mAdContext.getSdkConfig().getInt("session_save_count", 10))
                .setTaskTime(mAdContext.getSdkConfig().getInt("session_task_time", 10));

        statsConfig.setConfig(builder.build());
    }

    /**
     * Creates the uploader once and keeps it in the inherited uploader field, so later calls
     * return the same instance.
     */
    @Override
    protected BaseUploader createUploader() {
        if (uploader == null) {
            uploader = new SessionStatsDataUploader(mAdContext, statsConfig);
        }
        return uploader;
    }

    /**
     * Sessions still in progress are left in the map untouched. Ended sessions are written as one
     * JSON array holding one toJson object per session.
     */
    @Override
    protected void onSave() {
        JSONArray jsonArray = new JSONArray();
        HashSet<String> endedSession = new HashSet<>();
        for (Map.Entry<String, SessionStatsData> entry : sessionMap.entrySet()) {
            if (entry.getValue().isEnded()) {
                jsonArray.put(entry.getValue().toJson());
                endedSession.add(entry.getKey());
            }
        }

        // 没有已结束的会话时不做保存
        if (endedSession.size() <= 0) {
            return;
        }

        String endedSessionJson = jsonArray.toString();
        // The sessions are removed only when flushToStore reports success. On failure they stay
        // ended in the map and are collected again on the next onSave.
        if (StringUtil.isNotEmpty(endedSessionJson) && flushToStore(endedSessionJson)) {
            // 保存成功后把这些会话从内存中移除
            for (String sessionId : endedSession) {
                sessionMap.remove(sessionId);
            }
            LogUtil.log("Noah-Perf", TAG, "save session data", "session count:" + endedSession.size());
            // Runs only after a successful store, never on an empty or failed save.
            flushToDisk();
        }
    }

    /**
     * Strictly greater than: with a maximum of 10, saving is requested only once 11 sessions are
     * pending, counting ones still in progress.
     */
    @Override
    protected boolean shouldSave() {
        return sessionMap.size() > statsConfig.getMaxPending();
    }

    @Override
    protected String getTag() {
        return "SessionStatsManager";
    }

    /**
     * An unknown stats id is reported through EventReporter and nothing else happens. Otherwise
     * the session id is stored, the session is marked ended so onSave will pick it up, and the
     * base class is notified.
     */
    public void endSession(@NonNull final String statsId, @NonNull final String sessionId) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                LogUtil.log("Noah-Perf", getTag(), "session end", "statsId:" + statsId, "sessionId:" + sessionId);
                SessionStatsData data = sessionMap.get(statsId);
                if (data == null) {
                    EventReporter.fail("session not started.");
                    return;
                }
                data.setSessionId(sessionId);
                data.setState(SessionStatsData.SessionState.end);
                notifyChanged();
            }
        });
    }

    /**
     * Puts a new in-progress session under the stats id, replacing any existing session with that
     * id along with all of its recorded events.
     */
    public void startSession(@NonNull final String statsId, @NonNull final JSONObject commonParam,
                             @NonNull final JSONObject pubParam) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                SessionStatsData data = new SessionStatsData();
                data.setState(SessionStatsData.SessionState.bit);
                data.setCommonParam(commonParam);
                data.setPubParam(pubParam);
                sessionMap.put(statsId, data);
            }
        });
    }

    /**
     * A null data creates an empty event. A non-null one is changed in place, first with
     * action_type and then with the timestamps added by addData, and stored without a copy.
     */
    public void addEvent(@NonNull final String statsId, @NonNull final String actionType, @Nullable final JSONObject data) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                SessionStatsData currData = sessionMap.get(statsId);
                if (currData == null) {
                    EventReporter.fail("session not started.");
                    return;
                }
                JSONObject action = data;
                if (action == null) {
                    action = new JSONObject();
                }
                try {
                    action.put(SessionStatsData.ParamKey.ACTION_TYPE, actionType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                currData.addData(action);
            }
        });
    }

    /**
     * Posts the start, event and end tasks in that order. The event and end steps find the session
     * only if the start task has already run when they run.
     */
    public void runSessionFlow(@NonNull final String statsId, @NonNull final String sessionId,
                               @NonNull final String actionType, @NonNull final JSONObject commonParam,
                               @NonNull final JSONObject pubParam,
                               @Nullable final JSONObject data) {
        startSession(statsId, commonParam, pubParam);
        addEvent(statsId, actionType, data);
        endSession(statsId, sessionId);
    }
}
