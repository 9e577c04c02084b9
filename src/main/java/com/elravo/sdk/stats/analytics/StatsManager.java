/*
 * Events are buffered in pendingEvents by recordEvent, which queues each one through ThreadUtil
 * and then calls notifyChanged. shouldSave and onSave are hooks of BaseStatsManager: a save is due
 * once the buffer holds more events than getMaxPending. onSave hands the buffer to DaiStorage,
 * drops events rejected by the sampling rules, and writes the rest as one text block through
 * flushToStore. On success it clears the buffer and, if isFlushOnSave, flushes to disk. Sampling
 * rules are parsed from a JSON array on a background task, and the uploader is created lazily.
 */
package com.elravo.sdk.stats.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.dai.DaiManager;
import com.elravo.sdk.business.dai.DaiStorage;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.common.model.BaseStatEvent;
import com.elravo.sdk.common.model.StatEvent;
import com.elravo.sdk.stats.common.BaseStatsManager;
import com.elravo.sdk.stats.common.BaseUploader;
import com.elravo.sdk.stats.common.StatsConfig;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 核心数据组件
 *
 */
public class StatsManager extends BaseStatsManager {
    /**
     * Filled by the recordEvent tasks and pruned by serializeEvents; events stay here after a
     * failed store.
     */
    private List<BaseStatEvent> pendingEvents; // 等待保存 or 上传的数据
    /**
     * Null until the first non-empty rules string is parsed; while it is null or empty, every
     * event is recorded.
     */
    private @Nullable
    ArrayList<SamplingRule> samplingRules; // 获得的采样率配置

    public StatsManager(@NonNull AdEngine adContext, @NonNull StatsConfig statsConfig) {
        super(adContext, statsConfig);
        pendingEvents = new ArrayList<>();
    }

    @Override
    protected String getTag() {
        return "WaStatsManager";
    }

    @Override
    protected BaseUploader createUploader() {
        // Created once and reused on later calls.
        if (uploader == null) {
            uploader = new StatsDataUploader(mAdContext, statsConfig);
        }
        return uploader;
    }

    private void forwardEventsToCenter() {
        DaiStorage dataStorage = DaiManager.getInstance().getStorage();
        // If no DAI storage exists, forwarding is skipped and saving continues.
        if (dataStorage != null) {
            dataStorage.save(pendingEvents);
        }
    }

    @Override
    protected void onSave() {
        // 先将待处理事件交给 dai 存储
        forwardEventsToCenter();
        // Forwarding happens before serialization, so DAI receives events that sampling later
        // drops. If the store fails, the surviving events stay queued and are forwarded again on
        // the next onSave.
        if (flushToStore(serializeEvents())) {
            pendingEvents.clear();
            if (isFlushOnSave()) {
                flushToDisk();
            }
        }
    }

    @Override
    protected boolean shouldSave() {
        // Strictly greater: with a limit of 50, a save is due only at 51 events.
        return pendingEvents.size() > statsConfig.getMaxPending();
    }

    private String serializeEvents() {
        Iterator<BaseStatEvent> iterator = pendingEvents.iterator();
        while (iterator.hasNext()) {
            BaseStatEvent event = iterator.next();
            // Rejected events are removed permanently. A rate-sampled event kept here is not
            // sampled again on retry, because a kept event stays in the list.
            if (!shouldRecord(event.getValue(StatConstants.EventKeys.EVENT_CATEGORY_KEY), event.getValue(StatConstants.EventKeys.EVENT_ACTION_KEY))) {
                iterator.remove();
            }
        }
        // If sampling removes every event, the result is an empty string.
        if (pendingEvents.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // 添加公共参数
        Map<String, String> commonParams = mAdContext.getCommonParamsModel().getAllParams();
        // The output looks like "lt=uc`k1=v1`k2=v2" followed by one line per event. A value
        // "a=b`c\n" is written as "a b c", and a null or empty value leaves just "key=".
        sb.append("lt=uc");
        // 公共参数为 key=value 并以 ` 分隔, 每行一条日志;
        // value 中的 = 与 ` 替换为空格, 并去掉换行
        for (Map.Entry<String, String> entry : commonParams.entrySet()) {
            sb.append('`');
            sb.append(entry.getKey());
            sb.append('=');
            String value = entry.getValue();
            if (!StringUtil.isEmpty(value)) {
                sb.append(value.replaceAll("=", " ")
                    .replaceAll("`", " ").replaceAll("\n", ""));
            }
        }
        RunLog.i(TAG, "serializeStatsData, commonParams = %s", sb.toString());

        for (BaseStatEvent event : pendingEvents) {
            String string = event.toString();
            sb.append("\n").append(string);
        }
        return sb.toString();
    }

    /**
     * No rules means every event is kept. Any rule whose category is "*" drops every event.
     * Otherwise the first rule whose category matches and whose action is "*" or equal to the
     * event's action decides; a rule with the same category but a different action is skipped, and
     * an event matched by no rule is kept.
     */
    private boolean shouldRecord(@NonNull String category, @NonNull String action) {
        if (samplingRules == null || samplingRules.isEmpty()) {
            return true;
        }
        for (SamplingRule rule : samplingRules) {
            if ("*".equals(rule.category)) {
                return false;
            }
        }
        for (SamplingRule rule : samplingRules) {
            if (!category.equals(rule.category)) {
                continue;
            }
            if ("*".equals(rule.action)) {
                return false;
            }
            if (action.equals(rule.action)) {
                // nextInt(100) returns 0 to 99, so a rate of 30 keeps 30 of the 100 values, 100
                // keeps every event, and 0 keeps none.
                int random = new Random().nextInt(100);
                if (rule.rate > random) {
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Subclasses return false to leave the disk write to another trigger.
     */
    protected boolean isFlushOnSave() {
        return true;
    }

    /**
     * Left empty here; each subclass builds and installs its own StatsConfig and then loads its
     * sampling rules.
     */
    @Override
    public void configure() {

    }

    protected void loadSamplingRules(final @Nullable String samplingRules) {
        // Runs through the same ThreadUtil.execute(4, ...) call that recordEvent uses.
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // An empty rules string leaves any previously loaded rules in place.
                if (StringUtil.isEmpty(samplingRules)) {
                    return;
                }
                // The old rules are cleared before parsing, so malformed JSON leaves only the
                // rules parsed before the error, or none.
                if (StatsManager.this.samplingRules != null) {
                    StatsManager.this.samplingRules.clear();
                } else {
                    StatsManager.this.samplingRules = new ArrayList<>();
                }
                try {
                    JSONArray jsonArray = new JSONArray(samplingRules);
                    int count = jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject obj = jsonArray.optJSONObject(i);
                        if (obj != null) {
                            String category = obj.optString("category");
                            String action = obj.optString("action");
                            // A missing rate defaults to 100, which always keeps. Rates such as
                            // 150 or -1 skip the rule entirely, and a missing category or action
                            // becomes an empty string.
                            int rate = obj.optInt("rate", 100);
                            if (rate > 100 || rate < 0) {
                                continue;
                            }
                            SamplingRule rule = new SamplingRule(category, action, rate);
                            StatsManager.this.samplingRules.add(rule);
                        }
                    }
                } catch (JSONException ignore) {
                    ignore.printStackTrace();
                }

            }
        });
    }

    /**
     * Wraps the three arguments in a StatEvent and sends it through the path below.
     */
    public void recordEvent(@NonNull String category, @NonNull String action, @NonNull final Map<String, String> params) {
        StatEvent event = new StatEvent(category, action);
        event.setParams(params);
        recordEvent(event);
    }

    /***
     * 保存事件消息
     *
     * @param event 需要记录的数据
     */
    public void recordEvent(@NonNull final StatEvent event) {
        String category = event.getCategory();
        String action = event.getAction();
        // An event with an empty category or action is dropped before it is queued.
        if (StringUtil.isEmpty(category) || StringUtil.isEmpty(action)) {
            return;
        }
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // When a copy is needed and copy returns null, the event is dropped.
                if (event.needsCopy()) {
                    StatEvent copiedEvent = event.copy();
                    if (copiedEvent != null) {
                        pendingEvents.add(copiedEvent);
                    }
                } else {
                    pendingEvents.add(event);
                }
                // Notifies the base class after each add; the base class then checks shouldSave.
                notifyChanged();
            }
        });
        // Runs on the caller's thread, so the log line can appear before the event is queued.
        RunLog.i("Noah-Stat", "测试noah打点:" + event);
    }

    /**
     * One parsed sampling entry: a category and action, either of which may be "*", and a keep
     * percentage.
     */
    private static class SamplingRule {
        String category;
        String action;
        int rate; // [0,100];

        public SamplingRule(String category, String action, int rate) {
            this.category = category;
            this.action = action;
            this.rate = rate;
        }
    }
}
