/*
 * Keeps ads that were already shown too often out of a fill. recordAd stores a content fingerprint
 * built from server-chosen ad fields, grouped under a scene or slot key, together with the times
 * that ad was shown. findRepeatModel rebuilds the same fingerprint for a candidate and reports a
 * repeat when enough of those times fall inside the configured window. filterRepeatAds runs that
 * check over a whole candidate list and edits the list. Per-slot server switches decide which ads
 * take part, so recording and lookup match only when both read the same config, and all state
 * lives in one process-wide instance.
 */
package com.elravo.sdk.business.repeat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdScene;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RepeatAdManager {

    /**
     * Frequency rule parsed from server JSON: an ad is a repeat once it has at least maxCount
     * shows within the last intervalSeconds. Either field is -1 when its key is absent.
     */
    public static class FrequencyConfig {
        public long intervalSeconds;
        public int maxCount;

        public FrequencyConfig(long intervalSeconds, int maxCount) {
            this.intervalSeconds = intervalSeconds;
            this.maxCount = maxCount;
        }
    }

    private static final String TAG = "RepeatAdManager";
    /**
     * Cap on stored fingerprints per repeat key; addRepeatModel drops the oldest once it is
     * reached.
     */
    private static final int MAX_MODEL_COUNT = 500;
    /**
     * Maps a repeat key to its fingerprints in insertion order. The lists are plain ArrayLists,
     * read or changed only inside the synchronized methods.
     */
    private final Map<String, List<RepeatModel>> mMap;

    private RepeatAdManager() {
        mMap = new ConcurrentHashMap<>();
    }

    /**
     * Uses the scene key when the request carries a non-default scene, otherwise the slot key, so
     * the same fingerprint is tracked separately per scene.
     */
    private String getRepeatKey(BaseAdAdapter baseAdAdapter) {
        AdScene adScene = baseAdAdapter.getAdTask().getRequestInfo().scene;
        return adScene != AdScene.DEFAULT ? adScene.getKey() : baseAdAdapter.getAdTask().getSlotKey();
    }

    /**
     * Gate shared by lookup and recording. It rejects a null adapter, adn id 16, a video ad while
     * the video switch is off, and ad types other than 1 and 8, and only then reads the slot's
     * main switch.
     */
    private boolean isRepeatAdEnabled(BaseAdAdapter baseAdAdapter) {
        if (baseAdAdapter == null) {
            return false;
        }
        if (baseAdAdapter.getAdnInfo().getAdnId() == 16) {
            return false;
        }
        if (!isVideoRepeatEnabled(baseAdAdapter.getAdnInfo().getSlotKey())) {
            if (baseAdAdapter.getAdData().isVideo()) {
                return false;
            }
        }

        if (baseAdAdapter.getAdnInfo().getAdType() != 1 && baseAdAdapter.getAdnInfo().getAdType() != 8) {
            return false;
        }

        return isRepeatSwitchOn(baseAdAdapter.getAdnInfo().getSlotKey());
    }

    /**
     * Reads per-slot JSON such as {"interval":60,"limit":3}. It returns null when the value is
     * empty or not valid JSON, and findRepeatModel treats null as never a repeat.
     */
    @Nullable
    private static FrequencyConfig getFrequencyConfig(BaseAdAdapter baseAdAdapter) {
        String value = baseAdAdapter.getAdTask().getAdContext().getServerConfig().getRepeatedAdFrequency(baseAdAdapter.getAdnInfo().getSlotKey());
        if (StringUtil.isNotEmpty(value)) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                return new FrequencyConfig(jsonObject.optLong("interval", -1), jsonObject.optInt("limit", -1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Picks the element codes listed under the ad's adn id, falling back to "default". An empty
     * result means the ad is neither tracked nor matched.
     */
    private static String buildFingerprint(BaseAdAdapter baseAdAdapter) {
        ServerConfig config = baseAdAdapter.getAdTask().getAdContext().getServerConfig();
        JSONObject jsonObject = null;
        String value = config.getStringByKey(baseAdAdapter.getAdnInfo().getSlotKey(), "noah_repeatedad_element", "");
        if (StringUtil.isNotEmpty(value)) {
            try {
                jsonObject = new JSONObject(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject != null) {
            String fieldsStr = jsonObject.optString(String.valueOf(baseAdAdapter.getAdData().getAdnId()));
            if (StringUtil.isEmpty(fieldsStr)) {
                fieldsStr = jsonObject.optString("default");
            }
            if (StringUtil.isNotEmpty(fieldsStr)) {
                String adnId = "";
                String assetId = "";
                String title = "";
                String description = "";
                String coverUrl = "";
                // Element codes: 1 adnId, 2 assetId, 3 title, 4 description, 5 cover url
                for (String field : fieldsStr.split(",")) {
                    if ("1".equals(field)) {
                        adnId = String.valueOf(baseAdAdapter.getAdData().getAdnId());
                    }
                    if ("2".equals(field)) {
                        assetId = baseAdAdapter.getAdData().getAssetId();
                    }
                    if ("3".equals(field)) {
                        title = baseAdAdapter.getAdData().getTitle();
                    }
                    if ("4".equals(field)) {
                        description = baseAdAdapter.getAdData().getDescription();
                    }
                    if ("5".equals(field)) {
                        coverUrl = baseAdAdapter.getAdData().getCoverUrl();
                    }
                }
                // With codes "1,3" only the adn id and title are filled. Debug builds keep them
                // space-joined; release builds return the hash of the joined string, so ads with
                // equal chosen fields share a key.
                if (AdEngine.getSdkConfig().isDebug()) {
                    return adnId + " " + assetId + " " + title + " " + description + " " + coverUrl;
                } else {
                    return String.valueOf((adnId + assetId + title + description + coverUrl).hashCode());
                }
            }
        }
        return "";
    }

    /**
     * Evicts from the front, the earliest-added model, until there is room, so a list never
     * exceeds 500 entries.
     */
    private void addRepeatModel(List<RepeatModel> models, RepeatModel model) {
        while (models.size() >= MAX_MODEL_COUNT) {
            models.remove(0);
        }
        models.add(model);
    }

    private boolean isRepeatSwitchOn(String slotKey) {
        return AdContextHolder.getAdContext().getServerConfig().getIntByKey(slotKey, "noah_repeatedad_switch", 0) == 1;
    }

    private boolean isVideoRepeatEnabled(String slotKey) {
        return AdContextHolder.getAdContext().getServerConfig().getIntByKey(slotKey, "noah_repeatedad_video", 0) == 1;
    }

    /**
     * The instance is created lazily when InstanceHolder is first loaded.
     */
    public static RepeatAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the stored model only when the candidate passes the gate, has a fingerprint, matches
     * a model under its repeat key, and that model reaches the frequency limit; every other case
     * returns null.
     */
    @Nullable
    public synchronized RepeatModel findRepeatModel(BaseAdAdapter baseAdAdapter) {
        if (!isRepeatAdEnabled(baseAdAdapter)) {
            return null;
        }
        String key = buildFingerprint(baseAdAdapter);
        if (StringUtil.isEmpty(key)) {
            return null;
        }
        List<RepeatModel> models = mMap.get(getRepeatKey(baseAdAdapter));

        if (models == null || models.isEmpty()) {
            return null;
        }

        RepeatModel findModel = null;
        for (RepeatModel model : models) {
            if (key.equals(model.getKey())) {
                findModel = model;
                break;
            }
        }

        if (findModel != null) {
            FrequencyConfig frequencyConfig = getFrequencyConfig(baseAdAdapter);
            // A missing or incomplete frequency config withholds the repeat verdict even for a
            // known fingerprint.
            if (frequencyConfig == null || frequencyConfig.intervalSeconds < 0 || frequencyConfig.maxCount < 0) {
                return null;
            }

            List<Long> timestamps = findModel.getTimestamps();
            int count = 0;
            // Counts shows no older than the window. With interval 60, limit 3 and shows 10, 30
            // and 50 seconds ago, count is 3, which meets the limit, so the ad is a repeat; a
            // limit of 0 flags any model that has a timestamp.
            long expiredTime = System.currentTimeMillis() - frequencyConfig.intervalSeconds * 1000L;
            if (timestamps != null && !timestamps.isEmpty()) {
                for (Long timestamp : timestamps) {
                    if (timestamp >= expiredTime) {
                        count++;
                    }
                }

                if (count >= frequencyConfig.maxCount) {
                    return findModel;
                }
            }
        }

        return null;
    }

    /**
     * Expired models are purged first. The show is then added to the model with the same
     * fingerprint, or a new model is created whose constructor already records this first show.
     */
    public synchronized void recordAd(@Nullable BaseAdAdapter baseAdAdapter) {
        if (!isRepeatAdEnabled(baseAdAdapter)) {
            return;
        }
        removeExpiredModels();
        String slotKey = getRepeatKey(baseAdAdapter);
        List<RepeatModel> models = mMap.get(slotKey);

        String key = buildFingerprint(baseAdAdapter);
        if (StringUtil.isEmpty(key)) {
            return;
        }
        // The model keeps the frequency config as read now and later uses it to age out its
        // timestamps.
        RepeatModel newRepeatModel = new RepeatModel(key, getFrequencyConfig(baseAdAdapter));

        // An empty list can remain after removeExpiredModels drains it; it is replaced by a fresh
        // list here.
        if (models == null || models.isEmpty()) {
            RunLog.i(TAG, slotKey + " " + baseAdAdapter.getAdnInfo().getAdnId() + " " + baseAdAdapter.getAdnInfo().getPlacementId() + " add new repeat model: " + newRepeatModel.getKey());
            List<RepeatModel> newModels = new ArrayList<>();
            addRepeatModel(newModels, newRepeatModel);
            mMap.put(slotKey, newModels);
        } else {
            RepeatModel existModel = null;
            for (RepeatModel model : models) {
                if (newRepeatModel.getKey().equals(model.getKey())) {
                    existModel = model;
                    break;
                }
            }

            if (existModel != null) {
                RunLog.i(TAG, slotKey + " " + baseAdAdapter.getAdnInfo().getAdnId() + " " + baseAdAdapter.getAdnInfo().getPlacementId() + " exist repeat model: " + newRepeatModel.getKey());
                existModel.recordShow();
            } else {
                RunLog.i(TAG, slotKey + " " + baseAdAdapter.getAdnInfo().getAdnId() + " " + baseAdAdapter.getAdnInfo().getPlacementId() + " add new repeat model: " + newRepeatModel.getKey());
                addRepeatModel(models, newRepeatModel);
            }
        }
    }

    /**
     * Edits the caller's list in place. When only some candidates are repeats, they are removed
     * and filling goes on. When all are, the stop-fill switch (default 1) either stops the fill
     * and leaves the list untouched, or clears the list without stopping.
     */
    public FillResult filterRepeatAds(String slotKey, @NonNull List<BaseAdAdapter> baseAdAdapters) {
        List<BaseAdAdapter> repeatAds = new ArrayList<>();
        // An empty list or a slot whose switch is off yields no repeats and no stop.
        if (baseAdAdapters.isEmpty() || !isRepeatSwitchOn(slotKey)) {
            return new FillResult(false, repeatAds);
        } else {
            for (BaseAdAdapter baseAdAdapter : baseAdAdapters) {
                RepeatModel repeatModel = findRepeatModel(baseAdAdapter);
                if (repeatModel != null) {
                    RunLog.i(TAG, getRepeatKey(baseAdAdapter) + " " + baseAdAdapter.getAdnInfo().getAdnId() + " " + baseAdAdapter.getAdnInfo().getPlacementId() + " is repeat ad: " + repeatModel.getKey());
                    repeatAds.add(baseAdAdapter);
                }
            }

            if (repeatAds.size() >= baseAdAdapters.size()) {
                boolean stopFill = AdContextHolder.getAdContext().getServerConfig().getIntByKey(slotKey, "noah_repeatedad_stopfill", 1) == 1;
                if (stopFill) {
                    return new FillResult(true, repeatAds);
                } else {
                    baseAdAdapters.clear();
                    return new FillResult(false, repeatAds);
                }
            } else {
                Iterator<BaseAdAdapter> iterator = baseAdAdapters.iterator();
                while (iterator.hasNext()) {
                    BaseAdAdapter adapter = iterator.next();
                    if (repeatAds.contains(adapter)) {
                        iterator.remove();
                    }
                }
                return new FillResult(false, repeatAds);
            }
        }
    }

    /**
     * Drops each model whose timestamps have all aged out. isExpired also trims old timestamps
     * from the models it keeps, and empty lists stay in the map.
     */
    public synchronized void removeExpiredModels() {
        for (Map.Entry<String, List<RepeatModel>> entry : mMap.entrySet()) {
            List<RepeatModel> models = entry.getValue();
            if (models != null) {
                Iterator<RepeatModel> iterator = models.iterator();
                while (iterator.hasNext()) {
                    RepeatModel model = iterator.next();
                    if (model.isExpired()) {
                        RunLog.i(TAG, "remove repeat model: " + model.getKey());
                        iterator.remove();
                    }
                }
            }
        }
    }

    private static class InstanceHolder {
        private static final RepeatAdManager INSTANCE = new RepeatAdManager();
    }

    /**
     * Outcome of filterRepeatAds: whether filling should stop, and which candidates were judged
     * repeats.
     */
    public static class FillResult {
        public boolean stopFill;
        public List<BaseAdAdapter> repeatAds;

        public FillResult(boolean stopFill, List<BaseAdAdapter> repeatAds) {
            this.stopFill = stopFill;
            this.repeatAds = repeatAds;
        }
    }

}
