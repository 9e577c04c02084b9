/*
 * Wraps one cached ad object with its network id, slot, placement, prices and extras, built only
 * through the nested Builder. When extras are supplied, construction registers the ad in
 * ObjectCacheRegistry and derives the expiry from that entry, so ads with equal hashCode share
 * source id, time and cache flag. The cacheTag written into extras by markCached and read by
 * isCached is separate from the registry's fromCache flag read by isCacheFlagged.
 */
package com.elravo.sdk.business.cache;

import androidx.annotation.NonNull;

import com.elravo.sdk.util.StringUtil;

import java.util.Map;

/**
 * 已经缓存的广告
 */
public class CachedAd<T> {

    private T ad;

    private int adnId;
    private String slotKey;
    private String placementId;
    private int cacheType = 1;

    /**
     * 广告失效时间
     */
    private long expireTime;

    /**
     * Creation time as given to the Builder, -1 when never set; with extras present the expiry is
     * computed from it.
     */
    private long createTime;
    /**
     * 价格
     */
    private double price;

    /**
     * Defaults to -1, so isAboveMinPrice passes any non-negative price unless a floor is set.
     */
    private double minPrice = -1;

    /**
     * 额外信息
     */
    private Map<String, String> extras;

    private double ecpm;
    /**
     * Registry entry looked up by the ad's hashCode; null when no extras were given or the ad is
     * null.
     */
    private ObjectCacheRegistry.CacheEntry cacheEntry;

    public long getExpireTime() {
        return this.expireTime;
    }

    public T getAd() {
        return ad;
    }

    public int getAdnId() {
        return adnId;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Copies every Builder field; the extras map is kept by reference, so markCached later writes
     * into the caller's map.
     */
    private CachedAd(Builder<T> builder) {
        this.slotKey = builder.slotKey;
        this.placementId = builder.placementId;
        this.ad = (T) builder.ad;
        this.cacheType = builder.cacheType;
        this.adnId = builder.adnId;
        this.price = builder.price;
        this.extras = builder.extras;
        this.minPrice = builder.minPrice;
        this.expireTime = builder.expireTime;
        this.createTime = builder.createTime;
        this.ecpm = builder.ecpm;
        // With extras, the registry time replaces any expiry set on the Builder: expireTime
        // becomes entry time plus createTime. Example: property_time 5000 and createTime 1000 give
        // 6000 for a newly registered ad, while an already registered ad keeps its earlier entry's
        // time. Without an entry the time used is -1.
        if (extras != null) {
            int sourceId = StringUtil.parseInt(extras.get(ObjectCacheRegistry.DEFAULT_KEY), -1);
            int subFrom = StringUtil.parseInt(extras.get(ObjectCacheRegistry.PROPERTY_SUB_FROM_KEY), -1);
            cacheEntry = ObjectCacheRegistry.getOrCreateEntry(ad,
                    sourceId,
                    StringUtil.parseLong(extras.get(ObjectCacheRegistry.PROPERTY_TIME_KEY), -1),
                    subFrom);
            long time = cacheEntry != null ? cacheEntry.time : -1;
            this.expireTime = time + this.createTime;
        }
    }

    public String getSlotKey() {
        return slotKey;
    }

    /**
     * Source id parsed from extras when the entry was first created, or -1 without an entry.
     */
    public int getCacheSourceId() {
        return (cacheEntry != null) ? cacheEntry.sourceId : -1;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * True once the current time reaches expireTime; an ad with no extras and no setExpireTime
     * keeps 0 and so always counts as expired.
     */
    public boolean isExpired() {
        return this.expireTime <= System.currentTimeMillis();
    }

    /**
     * A price equal to the minimum passes.
     */
    public boolean isAboveMinPrice() {
        return this.price >= minPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCacheType() {
        return cacheType;
    }

    public double getMinPrice() {
        return minPrice;
    }

    /**
     * 在 extras 中打上 cacheTag 缓存标识
     */
    public void markCached() {
        // Without extras the tag cannot be stored and isCached keeps returning false.
        if (this.extras != null) {
            this.extras.put("cacheTag", "1");
        }
    }

    /**
     * 根据 extras 中的 cacheTag 判断是否来自缓存
     *
     * @return true 该广告来自缓存，false 该广告不是来自缓存
     */
    public boolean isCached() {
        boolean ret = false;
        if (this.extras != null) {
            ret = "1".equals(this.extras.get("cacheTag"));
        }
        return ret;
    }

    /**
     * Reads the registry entry's fromCache flag, not the cacheTag in extras; false when no entry
     * was attached.
     */
    public boolean isCacheFlagged() {
        return cacheEntry != null && cacheEntry.fromCache;
    }


    /**
     * CachedAd 构建器
     *
     * @param <T>
     */
    public static final class Builder<T> {
        private T ad;
        private double price;
        private double minPrice = -1;
        private long expireTime;
        /**
         * Stays -1 unless setCreateTime is called; with extras this leaves expireTime at the entry
         * time minus one.
         */
        private long createTime = -1;
        private int adnId;
        private String slotKey;
        private String placementId;
        private int cacheType = 1;
        private Map<String, String> extras;
        private double ecpm;

        public Builder() {
        }

        /**
         * @param expireTime 广告失效时间
         */
        public Builder<T> setExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public Builder<T> setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder<T> setCacheType(int cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        public Builder<T> setAdnId(int adnId) {
            this.adnId = adnId;
            return this;
        }

        public Builder<T> setSlotKey(@NonNull String slotKey) {
            this.slotKey = slotKey;
            return this;
        }

        public Builder<T> setPlacementId(@NonNull String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder<T> setExtras(Map<String, String> extras) {
            this.extras = extras;
            return this;
        }

        public CachedAd<T> build() {
            return new CachedAd<>(this);
        }


        public Builder<T> setPrice(double price) {
            this.price = price;
            return this;
        }

        public Builder<T> setMinPrice(double minPrice) {
            this.minPrice = minPrice;
            return this;
        }

        public Builder<T> setEcpm(double price) {
            this.ecpm = price;
            return this;
        }

        public Builder<T> setAd(T ad) {
            this.ad = ad;
            return this;
        }
    }
}
