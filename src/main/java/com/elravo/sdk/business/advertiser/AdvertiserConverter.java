package com.elravo.sdk.business.advertiser;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** Advertiser items as the JSON list that goes into stats and the Huichuan request. */
public final class AdvertiserConverter {

    private AdvertiserConverter() {
    }

    /** The items as a JSON array, or null when there are none. */
    @Nullable
    public static JSON toJson(@Nullable List<? extends AdvertiserItem> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (AdvertiserItem item : items) {
            if (item == null) {
                continue;
            }
            JSONObject json = new JSONObject();
            json.put("adn_id", item.adnId);
            json.put("advertiser", item.advertiser);
            json.put("intent", item.intent);
            json.put("material_intent", item.materialIntent);
            json.put("timestamp", item.timestamp);
            array.add(json);
        }
        return array;
    }
}
