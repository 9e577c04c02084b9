/*
 * Stores dislike rules as lines in JSON files, one file per rule type in a fixed subdirectory of
 * the app's files directory, and checks a rule against them. Each file maps a rule name to an
 * array of dash-separated lines. The first field of a line is compared to the scene key and the
 * second to a target id, and the last two are summed into an expiry time in milliseconds. Every
 * read prunes expired and surplus lines in memory through clearInvalidConfig. saveRule appends the
 * rule's line, prunes again and writes the whole file on a background thread.
 */
package com.elravo.sdk.business.negative.model.setting.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.negative.NegativeFileStorage;
import com.elravo.sdk.business.negative.model.setting.storage.rule.BaseRule;
import com.elravo.sdk.util.ThreadUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStorage<T extends BaseRule> implements RuleStorage {
    @NonNull
    private final AdEngine mAdContext;

    @Nullable
    private final T rule;


    public ConfigStorage(@NonNull AdEngine mAdContext, @Nullable T rule) {

        this.mAdContext = mAdContext;
        this.rule = rule;
    }


    /**
     * 清除配置文件中过多或者过期的内容
     */
    private JSONObject clearInvalidConfig(@NonNull JSONObject configJson) {
        NegativeFileStorage.logNegative("clearInvalidConfig start:" + configJson);
        JSONObject afterConfig = new JSONObject();

        // The caps are per key: at most 100 single-ad lines, and 1000 each for network and task
        // rules. A key with no live lines is left out of the result.
        copyRecentRules(configJson, afterConfig, "rule_ad", 100);
        copyRecentRules(configJson, afterConfig, "rule_adn", 1000);
        copyRecentRules(configJson, afterConfig, "rule_all", 1000);

        NegativeFileStorage.logNegative("clearInvalidConfig end:" + afterConfig);

        return afterConfig;
    }

    /**
     * 配置文件的行数太多时,只选择有一定数量的、最近时间录入的配置
     * 过期数据 会被主动排除了
     */
    private void copyRecentRules(@NonNull JSONObject sourceConfigJson, @NonNull JSONObject afterConfigJson, @NonNull String rule, int count) {
        JSONArray rules = new JSONArray();

        JSONArray tempRules = sourceConfigJson.optJSONArray(rule);
        if (tempRules != null) {
            int length = tempRules.length();
            // Only the newest count lines are scanned, because saveRule appends to the end. For
            // example, 150 lines with a count of 100 start at index 50. Expired lines among those
            // 100 are dropped and not replaced by older ones.
            for (int i = (count < length) ? length - count : 0; i < length; i++) {
                String line = tempRules.optString(i);
                //过期数据 不会被保存
                if (System.currentTimeMillis() < parseExpireTime(line)) {
                    rules.put(line);
                }
                if (rules.length() >= count) {
                    break;
                }
            }
        }

        if (rules.length() > 0) {
            try {
                afterConfigJson.put(rule, rules);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public boolean matchRule(@NonNull String slotKey, @NonNull String fileName, @NonNull String rule, @Nullable String target) {
        JSONObject configJson = readConfigData(fileName);
        JSONArray ruleArray = configJson.optJSONArray(rule);
        if (ruleArray == null || ruleArray.length() == 0) {
            return false;
        }

        for (int i = 0; i < ruleArray.length(); i++) {
            String line = ruleArray.optString(i);
            // The first field is the slot key and the second the target; a line with fewer than
            // two fields is skipped.
            String[] split = line.split("-");
            if (split.length < 2) {
                continue;
            }

            String slotKeyTmp = line.split("-")[0];
            String targetTmp = line.split("-")[1];

            if (!slotKey.equals(slotKeyTmp)) {
                continue;
            }

            // A null target never matches, so a rule without a source id is never forbidden.
            if (target != null && target.equals(targetTmp)) {
                return true;
            }
        }

        return false;
    }


    @NonNull
    public JSONObject readConfigData(@NonNull String fileName) {
        NegativeFileStorage.logNegative("readConfigData start:" + getConfigDir() + File.separator + fileName);
        // When loadJson returns null an empty object is used, so callers always get a non-null
        // result; the pruning done on a read is not written back.
        JSONObject tempJson = NegativeFileStorage.loadJson(fileName, getConfigDir());

        JSONObject configJson;
        if (tempJson == null) {
            configJson = new JSONObject();
        } else {
            configJson = clearInvalidConfig(tempJson);
        }
        NegativeFileStorage.logNegative("readConfigData end:" + configJson);
        return configJson;
    }


    public long parseExpireTime(@Nullable String line) {
        long expireTime = 0;
        if (line != null && line.split("-").length >= 2) {
            String[] split = line.split("-");
            // The last two fields are added; for example, a line ending in -1000-500 expires at
            // 1500. A non-numeric field makes Long.parseLong throw NumberFormatException.
            expireTime = Long.parseLong(split[split.length - 2]) + Long.parseLong(split[split.length - 1]);
        }
        return expireTime;
    }

    private String getConfigDir() {
        return mAdContext.getAppContext().getFilesDir() + File.separator + "noah_ads";
    }


    /**
     * 异步线程进行存储
     */
    @Override
    public void saveRule() {

        if (rule == null) {
            return;
        }

        // The local rule here is the rule name string and shadows the field. It is the JSON key,
        // while getRuleType names the file.
        String rule = this.rule.getRuleName();
        String ruleStr = this.rule.buildUniqueKey();
        String fileName = this.rule.getRuleType();

        NegativeFileStorage.logNegative("insertConfigData:" + ruleStr + " fileName:" + fileName);

        JSONObject configJson = readConfigData(fileName);

        JSONArray array = configJson.optJSONArray(rule);
        if (array == null) {
            array = new JSONArray();
        }
        array.put(ruleStr);
        try {
            configJson.put(rule, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Pruning after the append keeps the file within the caps. The new line sits at the end,
        // so it survives the cut to the newest lines unless it has already expired.
        configJson = clearInvalidConfig(configJson);
        JSONObject finalConfigJson = configJson;
        // The pruned object is captured in a final local, so the background Runnable writes
        // exactly this snapshot. The method returns before the file is written.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                NegativeFileStorage.logNegative("after configJson:" + finalConfigJson);
                NegativeFileStorage.saveJson(finalConfigJson, fileName, getConfigDir());
            }
        });
    }


    @Override
    public boolean isForbidden() {
        if (rule == null) {
            return false;
        }

        boolean result = matchRule(rule.getSceneKey(), rule.getRuleType(), rule.getRuleName(), rule.getSourceId());
        NegativeFileStorage.logNegative("isForbidden? rule:" + rule.getClass().getName() + " " + rule.getSourceId() + " result:" + result);
        return result;
    }

}
