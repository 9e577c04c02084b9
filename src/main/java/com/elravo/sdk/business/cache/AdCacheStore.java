package com.elravo.sdk.business.cache;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * 广告缓存存储接口。
 */
public interface AdCacheStore {

    int SORT_MODE_1 = 1;
    int SORT_MODE_2 = 2;
    int SORT_MODE_3 = 3;
    int SORT_MODE_4 = 4;

    /**
     * 往广告缓存池添加一条广告
     *
     * @param ad 待加入缓存池的广告
     */
    void putAd(CachedAd ad);

    /**
     * 往广告缓存池添加多条广告
     *
     * @param ads 待加入缓存池的广告
     */
    default void addCacheShells(List<CachedAd> ads) {
        for (CachedAd ad : ads) {
            putAd(ad);
        }
    }

    /**
     * 根据广告的版位取出之前缓存的广告
     *
     * @param placementId 广告的版位
     * @return 指定版位的广告列表
     */
    List getAdsByPlacement(String placementId);

    /**
     * 取出指定版位的一条广告
     *
     * @param placementId 广告的版位
     * @return 取出的广告
     */
    CachedAd pollAd(String placementId);

    /**
     * 获取指定版位的所有广告
     */
    List<CachedAd> getAllAds(String type);

    /**
     * 检查缓存池中指定广告版位是否有广告
     *
     * @param placementId 广告版位
     */
    boolean hasAd(String placementId);

    /**
     * 根据广告位和类型取出之前缓存的广告
     *
     * @param slotKey 广告位
     * @param cache   广告类型
     * @return 指定广告位+指定类型的广告列表
     */
    List getAdsBySlot(String slotKey, int cache);

    /**
     * 计算指定广告位缓存的广告个数
     *
     * @param slotKey   广告位
     * @param cacheType 广告类型
     * @return 该广告位中的广告个数
     */
    int countAds(String slotKey, int cacheType);

    /**
     * 清空与指定广告位相关联的广告
     *
     * @param slotKey 广告位ID
     * @param cache   广告类型
     * @return 是否有清理的缓存
     */
    boolean removeAds(String slotKey, int cache);

    /**
     * 按类型查找
     *
     * @param type        类型，从 1 开始
     * @param parentTypes 父类型
     * @return 查找结果
     */
    @Nullable
    List findPlacements(@IntRange(from = 1) int type, @Nullable List<String> parentTypes);

    /**
     * 获取指定类型的广告
     *
     * @param type 指定类型
     * @return 广告列表
     */
    List getAdsByType(int type);

    /**
     * 过滤缓存广告列表
     */
    List<CachedAd> filterExpired(final List<CachedAd> cachedAds);

    /**
     * 对指定版位的缓存广告排序
     */
    List<CachedAd> sortCachedAds(final String placementId, List<CachedAd> cachedAds, int sort);
}
