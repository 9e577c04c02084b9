package com.elravo.sdk.stats;

import android.os.SystemClock;

import com.elravo.sdk.business.cache.CachedAd;
import com.elravo.sdk.common.model.StatEvent;

import java.util.List;

/**
 * Follows one adn's load inside an ad task: its status and the moments of each step, read by WaStatsHelper
 * to fill the cost fields of the fetch events. Times are {@link SystemClock#uptimeMillis()}, as AdTask's start time.
 */
public class AdnWatcher {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_PRICE_SENT = 2;
    public static final int STATUS_PRICE_RECEIVED = 3;
    public static final int STATUS_SENT = 4;
    public static final int STATUS_SUCCESS = 5;
    public static final int STATUS_ERROR = 6;
    public static final int STATUS_TIMEOUT = 7;
    public static final int STATUS_ABORT = 8;

    private final String mSlotKey;
    private volatile int mStatus = STATUS_IDLE;
    private int mAbortReason;
    /** first load start of this adn (a retry starts it again) */
    private long mMsTime;
    /** latest load start */
    private long mBaseTime;
    private int mFrCount;
    private long mFirstTime;
    private long mSecondTime;
    private long mReceiveTime;
    /** when the ad was taken from the adn's own cache */
    private long mTakeTime;
    private int mSurCount;
    private String mRerankFrom;
    private boolean mCacheScore;

    public AdnWatcher(String slotKey) {
        mSlotKey = slotKey;
    }

    public void onLoadAdStart() {
        long now = SystemClock.uptimeMillis();
        if (mMsTime <= 0) {
            mMsTime = now;
        }
        mBaseTime = now;
        mFrCount++;
        mStatus = STATUS_LOADING;
    }

    public void onPriceSend() {
        mFirstTime = SystemClock.uptimeMillis();
        mStatus = STATUS_PRICE_SENT;
    }

    public void onPriceReceive() {
        mSecondTime = SystemClock.uptimeMillis();
        mStatus = STATUS_PRICE_RECEIVED;
    }

    public void onAdSend() {
        if (mBaseTime <= 0) {
            mBaseTime = SystemClock.uptimeMillis();
        }
        mStatus = STATUS_SENT;
    }

    public void onAdReceive() {
        mReceiveTime = SystemClock.uptimeMillis();
        mStatus = STATUS_SUCCESS;
    }

    public void onAdError() {
        mStatus = STATUS_ERROR;
    }

    public void onAdTimeout() {
        mStatus = STATUS_TIMEOUT;
    }

    public void onAbort(int reason) {
        mAbortReason = reason;
        if (mStatus != STATUS_SUCCESS && mStatus != STATUS_ERROR) {
            mStatus = STATUS_ABORT;
        }
    }

    /** The adn served from its own cache: how many were left, where the best came from and whether it had a score. */
    public void recordAdnCaches(List<CachedAd> caches) {
        mTakeTime = SystemClock.uptimeMillis();
        mSurCount = caches == null ? 0 : caches.size();
        if (caches != null && !caches.isEmpty()) {
            CachedAd first = caches.get(0);
            mRerankFrom = String.valueOf(first.getCacheSourceId());
            mCacheScore = first.getEcpm() > 0;
        }
    }

    /** Stamps what every fetch event of this adn shares. */
    public StatEvent attach(StatEvent stat) {
        if (mAbortReason != 0) {
            stat.putInt("abort", mAbortReason);
        }
        return stat;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getState() {
        return mStatus;
    }

    public long getBaseTime() {
        return mBaseTime;
    }

    public long getFirstTime() {
        return mFirstTime;
    }

    public long getSecondTime() {
        return mSecondTime;
    }

    public long getNowTime() {
        return mReceiveTime > 0 ? mReceiveTime : SystemClock.uptimeMillis();
    }

    public long getMsTime() {
        return mMsTime;
    }

    public long getTakeTime() {
        return mTakeTime;
    }

    public int getFrCount() {
        return mFrCount;
    }

    public int getSurCount() {
        return mSurCount;
    }

    public String getRerankFrom() {
        return mRerankFrom;
    }

    public boolean isCacheScore() {
        return mCacheScore;
    }
}
