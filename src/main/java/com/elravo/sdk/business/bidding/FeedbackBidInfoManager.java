package com.elravo.sdk.business.bidding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.engine.AdTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the bid info of the ads a slot's last bidding kept, until the slot's next feedback request takes it.
 */
public class FeedbackBidInfoManager {

    private final Map<String, String> bidInfos = new HashMap<>();

    private static class InstanceHolder {
        private static final FeedbackBidInfoManager INSTANCE = new FeedbackBidInfoManager();
    }

    public static FeedbackBidInfoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void addBidInfoAfterBiding(String slotKey, @Nullable List<BaseAdAdapter> ads) {
        if (slotKey == null || ads == null || ads.isEmpty()) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (BaseAdAdapter ad : ads) {
                JSONObject item = new JSONObject();
                item.put("adn_id", ad.getAdnInfo().getAdnId());
                item.put("pid", ad.getAdnInfo().getPlacementId());
                item.put("price", ad.getPrice());
                array.put(item);
            }
        } catch (JSONException e) {
            return;
        }
        bidInfos.put(slotKey, array.toString());
    }

    @Nullable
    public synchronized String takeBidInfos(@NonNull AdTask task) {
        return bidInfos.remove(task.getSlotKey());
    }
}
