package com.elravo.dai.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The DAI models the server config names (`dai_model_info`: a list of {name, scene, slots, files}): which model
 * serves a scene ("exload", "entity_extract") for a slot, and the files it runs on.
 */
public final class ModelInfoManager {

    private static final String TAG = "Noah-DAI";
    private static final ModelInfoManager INSTANCE = new ModelInfoManager();

    public static ModelInfoManager getInstance() {
        return INSTANCE;
    }

    private ModelInfoManager() {
    }

    /** The model for the scene that the slot may use (a model naming no slots serves them all), or null. */
    @Nullable
    public String getModelNameForScene(@NonNull String scene, @Nullable String slotKey) {
        JSONArray models = getModels();
        for (int i = 0; i < models.length(); i++) {
            JSONObject model = models.optJSONObject(i);
            if (model == null || !scene.equals(model.optString("scene"))) {
                continue;
            }
            JSONArray slots = model.optJSONArray("slots");
            if (slots == null || slots.length() == 0 || contains(slots, slotKey)) {
                String name = model.optString("name");
                return StringUtil.isEmpty(name) ? null : name;
            }
        }
        return null;
    }

    @NonNull
    public List<String> getModelFileNames(@Nullable String modelName) {
        List<String> fileNames = new ArrayList<>();
        JSONArray models = getModels();
        for (int i = 0; i < models.length(); i++) {
            JSONObject model = models.optJSONObject(i);
            if (model != null && model.optString("name").equals(modelName)) {
                JSONArray files = model.optJSONArray("files");
                for (int j = 0; files != null && j < files.length(); j++) {
                    fileNames.add(files.optString(j));
                }
                break;
            }
        }
        return fileNames;
    }

    private static boolean contains(@NonNull JSONArray array, @Nullable String value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    private static JSONArray getModels() {
        String info = AdContextHolder.getAdContext().getServerConfig().getString("dai_model_info", "");
        if (StringUtil.isNotEmpty(info)) {
            try {
                return new JSONArray(info);
            } catch (Throwable t) {
                RunLog.e(TAG, "ModelInfoManager, bad dai_model_info: " + info);
            }
        }
        return new JSONArray();
    }
}
