package com.elravo.sdk.business.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;

import java.util.List;

import org.json.JSONArray;

public interface AdapterCache {

    /**
     * 根据广告位Id获取广告适配器
     *
     * @param placementId 广告位id
     * @return 广告适配器，没有时为null
     */
    @Nullable
    BaseAdAdapter getAdapter(@NonNull String placementId);

    /**
     * 根据adPlacementId获取可用广告个数
     *
     * @param placementId 广告位id
     * @return 返回可用广告个数
     */
    int getAdapterCount(String placementId);

    /**
     * 判断缓存中是否包含对应广告位ID的数据
     *
     * @param placementId 广告位ID
     * @return 返回是否包含某广告位id
     */
    boolean hasAdapters(String placementId);

    /**
     * 根据广告位Id获取广告适配器列表
     *
     * @param placementId 广告位id
     * @return 广告适配器列表
     */

    @Nullable
    List<BaseAdAdapter> getAdapters(@NonNull String placementId);


    /**
     * 根据广告位Id判断是否有可用的广告适配器
     *
     * @param placementId 广告位id
     * @return 是否有可用的广告适配器
     */
    boolean hasValidAdapter(@NonNull String placementId);

    /**
     * 判断广告位缓存中是否有广告适配器正在请求
     *
     * @param placementId 广告位ID
     * @return 返回是否正在请求
     */
    boolean isPlacementLoading(@NonNull String placementId);

    /**
     * 缓存添加广告适配器
     *
     * @param adapter 广告适配器
     */
    void addAdapter(@NonNull BaseAdAdapter adapter);

    /**
     * 缓存移除广告适配器
     *
     * @param adapter 广告适配器
     * @return 是否移除成功
     */
    boolean removeAdapter(@NonNull BaseAdAdapter adapter);


    /**
     * 缓存中是否存在某适配器
     */
    boolean containsAdapter(@NonNull BaseAdAdapter adapter);

    /**
     * 判断适配器是否有效
     */
    boolean isValidAdapter(@Nullable BaseAdAdapter adapter);

    /**
     * 将缓存转换成Json数组
     */
    JSONArray toJson();
}
