/*
 * Holds a per-slot list of blocked ad network ids, taken from the adn_black_list array of a config
 * response, and uses it to test or filter adapters. loadBlackList replaces the slot's list on
 * every call. A null response or one without the array stores an empty list, which unblocks every
 * adn for that slot. Adapters are matched by their own slot key and by the decimal string of their
 * adn id.
 */
package com.elravo.sdk.business.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRemoteBlackListService {
    private static final String TAG = "AdRemoteBlackListService";

    /**
     * key: slotKey，不同广告位黑名单单独保存
     * value: 广告 id 列表，广告位级别的黑名单
     */
    private final Map<String, List<String>> blackListMap = new ConcurrentHashMap<>();

    /**
     * 判断一个广告源，是否处于黑名单中。
     *
     * @param slotKey 广告位 key
     * @param adnId   adnInfo的ID
     * @return true是黑名单
     */
    private boolean isBlockedAdn(String slotKey, String adnId) {
        List<String> blockedList = blackListMap.get(slotKey);
        if (blockedList == null || blockedList.isEmpty()) {
            return false;
        }

        // The match is an exact string comparison, so a config id of "123" blocks adn id 123 but "
        // 123" does not.
        return blockedList.contains(adnId);
    }

    /**
     * slot 广告位级别黑名单
     *
     * @param slotKey   广告位 code
     * @param blackList 广告id 黑名单列表
     */
    private void saveBlackList(String slotKey, List<String> blackList) {
        blackListMap.put(slotKey, blackList);
    }

    /**
     * 根据下发的黑名单配置，过滤掉广告列表中处于黑名单中的广告。
     *
     * @param baseAdAdapters 尝试加载的广告列表
     * @return 被过滤掉的处于黑名单中的广告列表
     */
    public List<BaseAdAdapter> removeBlocked(@NonNull List<BaseAdAdapter> baseAdAdapters) {
        List<BaseAdAdapter> blockedList = new ArrayList<>();
        for (Iterator<BaseAdAdapter> iterator = baseAdAdapters.iterator(); iterator.hasNext(); ) {
            BaseAdAdapter adapter = iterator.next();
            if (isBlocked(adapter)) {
                iterator.remove();
                blockedList.add(adapter);
            }
        }

        return blockedList;
    }

    /*parse JsonObject and put black list into service.*/
    public void loadBlackList(String slotKey, @Nullable JSONObject jsonObject) {
        List<String> blackList = new ArrayList<>();
        if (jsonObject != null) {
            JSONArray blackListArray = jsonObject.optJSONArray("adn_black_list");
            if (blackListArray != null) {
                for (int i = 0; i < blackListArray.length(); i++) {
                    // Empty items are skipped so they can never match an adapter id.
                    String item = blackListArray.optString(i);
                    if (StringUtil.isNotEmpty(item)) {
                        blackList.add(item);
                    }
                }
            }
        }

        saveBlackList(slotKey, blackList);
    }

    public boolean isBlocked(BaseAdAdapter baseAdAdapter) {
        // The slot is taken from the adapter's own adn info, so a black list loaded for one slot
        // never blocks adapters of another.
        return isBlockedAdn(baseAdAdapter.getAdnInfo().getSlotKey(), String.valueOf(baseAdAdapter.getAdnInfo().getAdnId()));
    }
}
