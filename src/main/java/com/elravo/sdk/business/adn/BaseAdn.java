/*
 * Abstract base for one ad-network source inside an ad task: it fetches a bid price, loads ads
 * through the subclass hook fetchAd or the task's cache pool, and reports each step to stats,
 * debug logs and the caller's listeners. fetchPrice picks a price path by bid type and arms a
 * price timeout; a receipt before that timeout, an error and the timeout itself all end in
 * sendPriceCallBack, which posts the result and clears the callback. loadAd arms a load timeout,
 * and onAdLoaded, onAdError and onLoadAdTimeOut all end in sendLoadAdResultCallBack, which reports
 * success only when mAdAdapterList is non-empty and then drops the listener. Show, click, close
 * and event helpers notify adapters through ThreadUtil and record actions in shared singletons,
 * while buildProduct and createBaseAdnProduct assemble AdnProduct records from config and from
 * per-ad hooks that subclasses can override.
 */
package com.elravo.sdk.business.adn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.api.DownloadApkInfo;
import com.elravo.api.IDownloadConfirmListener;
import com.elravo.api.IFetchDownloadApkInfoCallback;
import com.elravo.api.IRewardsQueryCallback;
import com.elravo.api.ISdkExTouchAreaService;
import com.elravo.api.ISdkViewTouchService;
import com.elravo.api.ISdkWebOverlayService;
import com.elravo.api.SdkDebugEnvoy;
import com.elravo.api.SdkTestPlug;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.bidding.BiddingResult;
import com.elravo.sdk.business.bidding.PriceCallBack;
import com.elravo.sdk.business.bidding.PriceListener;
import com.elravo.sdk.business.cache.AdCacheStore;
import com.elravo.sdk.business.cache.CachedAd;
import com.elravo.sdk.business.cache.CachePoolManager;
import com.elravo.sdk.business.cache.CacheUtils;
import com.elravo.sdk.business.cache.RemoteParamsHelper;
import com.elravo.sdk.business.cache.RerankRecycleService;
import com.elravo.sdk.business.check.AdAuditVerifier;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.detective.DetectiveHub;
import com.elravo.sdk.business.detective.DetectiveRecord;
import com.elravo.sdk.business.detective.XijingAdHandler;
import com.elravo.sdk.business.download.DownloadApkInfoFetcher;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.AdnLoadListener;
import com.elravo.sdk.business.fetchad.DemandAdCallback;
import com.elravo.sdk.business.monitor.MonitorManager;
import com.elravo.sdk.business.repeat.RepeatAdManager;
import com.elravo.sdk.business.tsl.ScoredImpression;
import com.elravo.sdk.business.tsl.TslImpressionManager;
import com.elravo.sdk.constant.AdClickInfo;
import com.elravo.sdk.dao.AdCacheFacade;
import com.elravo.sdk.db.ActionRecord;
import com.elravo.sdk.service.AdServiceHolder;
import com.elravo.sdk.service.AdTargetParams;
import com.elravo.sdk.service.ExTouchAreaService;
import com.elravo.sdk.service.ViewTouchService;
import com.elravo.sdk.service.WebOverlayService;
import com.elravo.sdk.stats.AdnWatcher;
import com.elravo.sdk.stats.StatsBuilder;
import com.elravo.sdk.stats.analytics.WaStatsHelper;
import com.elravo.sdk.util.CollectionUtil;
import com.elravo.sdk.util.LogUtil;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class BaseAdn<T> implements AdnController {

    private static final String TAG = "BaseAdn";
    /**
     * Listener for the current loadAd call. sendLoadAdResultCallBack reports to it once and then
     * sets it to null, so any later result for the same load reaches no one.
     */
    @Nullable
    protected AdnLoadListener mAdCallBack;
    @Nullable
    protected RerankRecycleService mRecyleService;
    /**
     * Single adapter for the current ad. getPrice falls back to its price, isReadyForShowImpl
     * requires it, and onAdReceive prefers it over the first list entry when building stats.
     */
    @Nullable
    protected BaseAdAdapter mAdAdapter;
    /**
     * Adapters produced by this source. Its emptiness alone decides onLoadSuccess versus
     * onLoadFailed, and together with mAdAdapter it decides whether loadAd starts a fetch at all.
     * As a concurrent queue it can be iterated while other threads add or clear entries without a
     * ConcurrentModificationException.
     */
    protected Queue<BaseAdAdapter> mAdAdapterList = new ConcurrentLinkedQueue<>();
    /**
     * Cache pool chosen for this task in the constructor. When rerank cache mediation is on,
     * loadAd reads up to getAdCount ads for the placement from it.
     */
    @NonNull
    protected final AdCacheStore mCacheService;
    /**
     * Random per-instance id that statsAdError uses when it reports the adapter list.
     */
    @NonNull
    protected String mFetchAdId = "";
    /**
     * Random per-instance id under which statsPriceRequest reports price requests.
     */
    @NonNull
    protected String mFetchPriceId = "";
    /**
     * Per-adapter download-info fetchers. Both download lookups check this map first and then fall
     * back to mDownloadApkInfoFetcher, and destroy removes the adapter's entry.
     */
    protected final Map<BaseAdAdapter, DownloadApkInfoFetcher> mDownloadFetcherMap = new HashMap<>();
    @Nullable
    protected DownloadApkInfoFetcher mDownloadApkInfoFetcher;
    @Nullable
    protected PriceCallBack mPriceCallBack;
    /**
     * Last price accepted by onPriceReceive, null until one arrives. getPrice prefers it over the
     * adapter price unless the configured price is forced.
     */
    protected PriceInfo mPriceInfo;
    /**
     * Demand-load callback. sendDemandAdResultCallBack calls it with the first posted result and
     * then clears it.
     */
    @Nullable
    protected DemandAdCallback mDemandAdCallback;
    @NonNull
    protected AdTask mAdTask;
    @NonNull
    protected ServerConfig mConfig;
    @NonNull
    protected AdnInfo mAdnInfo;
    @NonNull
    protected String mTaskId;
    @NonNull
    protected Context mContext;
    @NonNull
    protected Application mApplication;

    /**
     * Status tracker for this slot, fed by each lifecycle step (send, receive, error, timeout,
     * abort). getStatus reads from it.
     */
    @NonNull
    protected AdnWatcher mAdnWatcher;
    /**
     * Raw ads of the network type T. getAd returns the first one, and isAdReady tests whether the
     * list is empty. loadAd replaces the whole list with cache hits or fetched results.
     */
    @NonNull
    protected List<T> mAds = new ArrayList<>();

    /**
     * Lets the loadAd fetch callback act on at most one error. onError clears it after reporting,
     * a successful onAdLoaded also clears it, and nothing here sets it back to true.
     */
    protected boolean mHandleError = true;

    /**
     * Set by the price timeout. Once true, onPriceReceive drops late prices. Volatile so a write
     * by the timeout runnable is seen by price callbacks on other threads.
     */
    private volatile boolean mPriceTimeout;

    /**
     * Held in a field so that removePriceTimeOutRunnable can cancel this exact instance when a
     * price or error arrives in time.
     */
    private final Runnable mPriceTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            onPriceTimeOut();
        }
    };

    /**
     * Held in a field so that removeAdTimeOutRunnable can cancel this exact instance once the load
     * is answered.
     */
    private final Runnable mAdTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            onLoadAdTimeOut();
        }
    };

    protected BaseAdn(@NonNull AdnInfo adnInfo, @NonNull AdTask adTask) {
        // Runs before any field below is assigned, so an override sees mAdnInfo, mAdTask and the
        // other constructor fields as null.
        checkoutAdnSdkBuildIn();
        mAdTask = adTask;
        mAdnInfo = adnInfo;
        mTaskId = adTask.getTaskId();
        mConfig = mAdTask.getAdContext().getConfig();
        mContext = AdEngine.getApplicationContext();
        mApplication = AdEngine.getApplication();
        mAdnWatcher = new AdnWatcher(mAdnInfo.getSlotKey());
        // Each instance gets fresh ids, so the stats of two sources in the same task do not share
        // an id.
        mFetchAdId = UUID.randomUUID().toString();
        mFetchPriceId = UUID.randomUUID().toString();
        mCacheService = CachePoolManager.getPoolForTask(mAdTask);
    }

    /**
     * 检测广告源 sdk 是否为内置类型
     */
    protected void checkoutAdnSdkBuildIn() {

    }


    /**
     * 获取当前广告对象
     *
     * @return 广告对象
     */
    @Nullable
    protected T getAd() {
        // Only the first ad counts as current. Returns null when the list is empty.
        return mAds.size() > 0 ? mAds.get(0) : null;
    }

    /**
     * 时候通过向广告源请求报价获取报价，如果是广告源自己的报价，则在子类覆盖
     *
     * @param priceCallBack 设置报价回调
     */
    @CallSuper
    @Override
    public void fetchPrice(@Nullable PriceCallBack priceCallBack) {
        mPriceCallBack = priceCallBack;
        boolean requestReturn = true;
        // Bid type 1 asks the network SDK, 2 the price server and 3 the ad body. Types other than
        // 1 to 3 still read from the ad body when isPriceFromAdBody is set, and that check comes
        // before type 4, so a type-4 source with the flag never reaches fetchPriceFromConfig. Any
        // other type leaves requestReturn true and starts nothing.
        if (1 == mAdnInfo.getBidType()) {
            requestReturn = fetchPriceFromAdnSdk();
        } else if (2 == mAdnInfo.getBidType()) {
            requestReturn = fetchPriceFromServer();
        } else if (3 == mAdnInfo.getBidType()) {
            requestReturn = fetchPriceFromAdBody();
        } else if (mAdnInfo.isPriceFromAdBody()) {
            requestReturn = fetchPriceFromAdBody();
        } else if (4 == mAdnInfo.getBidType()) {
            requestReturn = fetchPriceFromConfig();
        }
        // In this class only fetchPriceFromServer returns false, when the task has no price
        // fetcher. onPriceError still posts the price callback, so the caller is always answered.
        if (!requestReturn) {
            onPriceError();
        }
    }

    @Override
    @CallSuper
    public void loadAd(AdnLoadListener adCallBack) {
        // Event 72 is recorded with the network tag and placement id. Events 73, 75, 76 and 100
        // are recorded in the same way at later steps.
        mAdTask.recordEvent(72, new String[]{mAdnInfo.getAdnTag(), mAdnInfo.getPlacementId()});
        logCoreI("load ad start!!!");
        mAdnWatcher.onLoadAdStart();
        mAdCallBack = adCallBack;
        // The timeout is armed before any branch, so every early return below ends either in a
        // result callback or in onLoadAdTimeOut.
        postAdTimeOutRunnable();
        // A fetch starts only while no adapter exists. Once adapters are present, the else branch
        // audits the existing adapter's asset instead and never refetches.
        if (mAdAdapterList.isEmpty() && mAdAdapter == null) {
            // Sources whose id is not listed in useSuperLoadAd return here with the timeout still
            // armed. Unless onAdLoaded, onAdError or onAdReceive is called later, onLoadAdTimeOut
            // ends the load.
            if (!useSuperLoadAd()) {
                return;
            }

            // Ads kept from an earlier load are reported at once, and no send event is recorded
            // for them.
            if (isAdReady()) {
                logCoreI("ads ready!!!");
                onAdLoaded(mAds);
                return;
            }

            // The send event is recorded before the cache lookup, so a cache hit also counts as a
            // send.
            onAdSend();
            // With cache mediation on, up to getAdCount ads for the placement come from the pool,
            // and a hit returns without calling fetchAd. In only-cache mode an empty pool fails
            // the load with code -1 instead of falling through to a network fetch.
            if (useRerankCacheMediation()) {
                List<T> ads = mCacheService.getAdsBySlot(mAdnInfo.getPlacementId(), mAdnInfo.getAdCount());
                boolean hasCache = ads != null && !ads.isEmpty();
                if (hasCache) {
                    logCoreI("cache hit!!!");
                    mAdTask.recordEvent(76, new String[]{mAdnInfo.getAdnTag(), mAdnInfo.getPlacementId()});
                    mAds = ads;
                    onAdLoaded(mAds);
                    return;
                } else if (onlyRequestCache()) {
                    logCoreE("only use cache but cache not hit!!!");
                    onAdError(new AdError(-1, "only cache no ads"));
                    return;
                }
            }
            AdnLoader.AdLoadRequest<T> adLoadRequest = new AdnLoader.AdLoadRequest<>();
            if (getContext() == null) {
                onAdError(new AdError("loadAd context is null"));
                return;
            }
            adLoadRequest.context = getContext();
            adLoadRequest.adCount = mAdnInfo.getAdCount();
            // The two cache-mode results are copied into the request so that fetchAd can read
            // them.
            adLoadRequest.preload = useRerankCacheMediation();
            adLoadRequest.forceLoad = onlyRequestCache();
            adLoadRequest.callback = new AdnLoader.AdLoadCallback<T>() {

                @Override
                public void onRequestAd() {

                }

                @Override
                public void onError(AdError error) {
                    logCoreE("fetch ad error!!!, code = " + error.getErrorCode() + ", msg = " + error.getErrorMessage());
                    // Only the first error is handled. A second onError, or an error after a
                    // success, returns here silently.
                    if (!mHandleError) {
                        return;
                    }
                    mHandleError = false;
                    //记录维度统计
                    mAdTask.addStatsEvent("adError", StatsBuilder.buildErrorStats(mAdnInfo, null, error.getErrorCode(), error.getErrorMessage()));
                    onAdError(error);
                }

                @Override
                public void onAdLoaded(@Nullable List<T> list) {
                    logCoreI("fetch ad suc!!!, size = " + (list == null ? 0 : list.size()));
                    // Clearing the flag on any success, even an empty one, turns a later onError
                    // from the network into a no-op.
                    mHandleError = false;

                    // A null or empty list counts as no fill: event 100 is recorded and the load
                    // fails with 'loadAd response is null' rather than reporting success with
                    // nothing.
                    if (list != null && list.size() > 0) {
                        mAds = list;
                        // The call is qualified because this anonymous class declares its own
                        // onAdLoaded, and an unqualified call would recurse into this callback.
                        BaseAdn.this.onAdLoaded(mAds);
                    } else {
                        mAdTask.recordEvent(100, new String[]{mAdnInfo.getAdnTag(), mAdnInfo.getPlacementId()});
                        onAdError(new AdError("loadAd response is null"));
                        // noah-ad 日志
                        RunLog.i("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), ":",
                                mAdnInfo.getAdnId(), TAG, "loadAd no fill");
                    }
                }
            };
            logCoreI("fetch ad start!!!");
            fetchAd(adLoadRequest);
        } else {
            // Event 75 is recorded and no fetch is made. Only mAdAdapter is audited, not the
            // queued adapters.
            mAdTask.recordEvent(75, new String[]{mAdnInfo.getAdnTag(), mAdnInfo.getPlacementId()});
            if (mAdAdapter != null) {
                // If the audit passes, sendLoadAdResultCallBack reports the existing adapters.
                // Otherwise all adapters are cleared and the load fails.
                remoteVerifyAd(mAdAdapter.getAdData().getAssetId());
            }
            logCoreE("adapter empty, load ad abort!!!");
        }
    }

    @Override
    @CallSuper
    public void loadDemandAd(DemandAdCallback callBack, Map<String, String> extras) {
        // A demand load does not arm the load timeout, record a send via onAdSend or replace mAds.
        // Its result goes to mDemandAdCallback, not mAdCallBack.
        mAdTask.recordEvent(90, new String[]{mAdnInfo.getAdnTag(), mAdnInfo.getPlacementId()});
        mDemandAdCallback = callBack;
        logCoreI("load demand ad start!!!");

        if (!useSuperLoadAd()) {
            return;
        }
        // The requested count is the number of ads already pooled for this placement and cache
        // type, not getAdCount, so an empty pool asks fetchAd for 0 ads.
        int adCount = CachePoolManager.getPoolForTask(mAdTask).countAds(mAdnInfo.getPlacementId(), mAdnInfo.getCacheType());
        AdnLoader.AdLoadRequest<T> adLoadRequest = new AdnLoader.AdLoadRequest<>();
        if (getContext() == null) {
            onAdError(new AdError("loadDemandAd context is null"));
            return;
        }
        adLoadRequest.context = getContext();
        adLoadRequest.adCount = adCount;
        adLoadRequest.preload = false;
        adLoadRequest.forceLoad = false;
        adLoadRequest.callback = new AdnLoader.AdLoadCallback<T>() {
            @Override
            public void onAdLoaded(@Nullable List<T> ads) {
                logCoreI("fetch demand ad suc!!!, size = " + (ads == null ? 0 : ads.size()));
                // Fetched ads first pass through onDemandAdLoaded, which filters them into the
                // pool, and products are built afterwards. For example, a pool count of 3 with 2
                // fetched ads reports 3 sent and 2 received, with up to two products.
                onDemandAdLoaded(ads, extras);
                List<AdnProduct> products = new ArrayList<>();
                if (ads != null) {
                    for (T t : ads) {
                        AdnProduct product = buildProduct(t, ads.size());
                        if (product != null) {
                            products.add(product);
                        } else {
                            logCoreE("loadDemandAd buildProduct fail");
                        }
                    }
                }
                onDemandAdReceive(adCount, ads == null ? 0 : ads.size(), extras, products);
            }

            @Override
            public void onError(AdError error) {
                logCoreE("fetch ad error!!!, code = " + error.getErrorCode() + ", msg = " + error.getErrorMessage());
                // The network error is wrapped in a new AdError whose message carries the original
                // code and message.
                onDemandAdError(new AdError("native ad error : code = " + error.getErrorCode() + " msg = " + error.getErrorMessage()), extras);
            }

            @Override
            public void onRequestAd() {

            }
        };
        // The send is reported before fetchAd so that the send stat precedes any receive or error
        // the fetch triggers.
        onDemandAdSend(adCount, extras);
        logCoreI("fetch demand ad start!!!");
        fetchAd(adLoadRequest);
    }

    /**
     * 是否可直接加载广告，默认为是否有广告填充，子类可覆写
     */
    @Override
    public boolean canFillAdAtOnce() {
        // The default is true exactly when mAds already holds ads.
        return isAdReady();
    }

    @Override
    public void recycleRerankAd(BaseAdAdapter adapter, Map<String, String> extras) {
    }

    @Override
    public void queryRewards(IRewardsQueryCallback rewardsQueryCallback) {

    }

    @Override
    public DownloadApkInfo getDownloadApkInfo(BaseAdAdapter adapter) {
        // Looks up the adapter's own fetcher first and falls back to the shared
        // mDownloadApkInfoFetcher. A null adapter, or no fetcher at all, yields null.
        DownloadApkInfo downloadApkInfo = null;
        if (adapter != null) {
            DownloadApkInfoFetcher downloadInfoFetcher = mDownloadFetcherMap.get(adapter);
            if (downloadInfoFetcher != null) {
                downloadApkInfo = downloadInfoFetcher.getDownloadApkInfo();
            } else {
                downloadApkInfo = mDownloadApkInfoFetcher != null ? mDownloadApkInfoFetcher.getDownloadApkInfo() : null;
            }
        }
        return downloadApkInfo;
    }

    @Override
    public int getApkDownloadStatus(BaseAdAdapter adapter) {
        // Returns -1 for every adapter unless overridden.
        return -1;
    }

    @Override
    public void setDownloadConfirmListener(BaseAdAdapter adapter, @NonNull IDownloadConfirmListener listener) {
    }

    @Override
    public void fetchDownloadApkInfo(BaseAdAdapter adapter, @NonNull IFetchDownloadApkInfoCallback callback) {
        // Uses the same lookup order as getDownloadApkInfo, but the callback is always answered,
        // with null when there is no adapter or no fetcher.
        if (adapter != null) {
            DownloadApkInfoFetcher downloadInfoFetcher = mDownloadFetcherMap.get(adapter);
            if (downloadInfoFetcher != null) {
                downloadInfoFetcher.fetchDownloadApkInfo(callback);
            } else if (mDownloadApkInfoFetcher != null) {
                mDownloadApkInfoFetcher.fetchDownloadApkInfo(callback);
            } else {
                callback.onFinish(null);
            }
        } else {
            callback.onFinish(null);
        }
    }


    @Nullable
    protected List<CachedAd> buildCacheShells(List<T> ads, Map<String, String> extras) {
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        List<CachedAd> cachedAds = new ArrayList<>();
        for (T ad : ads) {
            cachedAds.add(new CachedAd.Builder()
                    .setSlotKey(mAdnInfo.getSlotKey())
                    .setAdnId(mAdnInfo.getAdnId())
                    .setPlacementId(mAdnInfo.getPlacementId())
                    .setPrice(getFinalPrice(ad))
                    .setCacheType(mAdnInfo.getCacheType())
                    .setAd(ad)
                    .setMinPrice(mAdnInfo.getMinPrice())
                    .setCreateTime(getExpireTime(ad))
                    .setEcpm(mAdnInfo.getPriority())
                    .setExtras(extras)
                    .build());
        }
        return cachedAds;
    }


    @Nullable
    protected List<CachedAd> buildCacheShells(T ad, Map<String, String> extras) {
        if (ad == null) {
            return null;
        }
        List<T> ads = new ArrayList<>();
        ads.add(ad);
        return buildCacheShells(ads, extras);
    }

    /**
     * 获取报价，对于高价竞价返回通过广告源SDK获取的真实价格，用于高价报价展示
     *
     * @param ad 广告原始对象
     * @return 广告价格
     */
    protected double getRealTimePriceFromSDK(@Nullable Object ad) {
        // With this -1 default, getRealTimePrice skips the discount and getPostBackPrice returns
        // -1 for unforced prices.
        return -1;
    }

    /**
     * 获取分类行业，默认为-1，子类可以覆盖返回具体值
     *
     * @param ad 原始广告对象
     * @return 广告分类值, 默认返回 -1 表示未知
     */
    protected int getIndustry1FromAdn(@Nullable Object ad) {
        // The three industry values feed createServiceParam and the web overlay, so these -1
        // defaults flow into the remote discount and switch parameters.
        return -1;
    }

    /**
     * 获取分类行业，默认为-1，子类可以覆盖返回具体值
     *
     * @param ad 原始广告对象
     * @return 广告分类值, 默认返回 -1 表示未知
     */
    protected int getIndustry2FromAdn(@Nullable Object ad) {
        return -1;
    }

    /**
     * 获取分类行业，默认为-1，子类可以覆盖返回具体值
     *
     * @param ad 原始广告对象
     * @return 广告分类值, 默认返回 -1 表示未知
     */
    protected int getIndustry3FromAdn(@Nullable Object ad) {
        return -1;
    }

    /**
     * 获取账户 id
     *
     * @param ad 原始广告对象
     * @return 账户 id, 默认返回空字符串
     */
    protected String getAccountIdFromAdn(@Nullable Object ad) {
        // The empty default is passed on as the account of createServiceParam and of the web
        // overlay.
        return "";
    }

    /**
     * 获取广告动作类型，默认为空，子类可以覆盖返回具体值
     *
     * @param ad 原始广告对象
     * @return 广告动作类型，默认返回空字符串
     */
    protected String getAdActionFromAdn(@Nullable Object ad) {
        return "";
    }

    /**
     * 获取样式类型，默认为-1，子类可以覆盖返回具体值
     *
     * @param ad 原始广告对象
     * @return 样式类型，默认返回 -1 表示未知
     */
    protected int getCreateTypeFromAdn(@Nullable Object ad) {
        // The create type also selects the live cache expiry in getExpireTime and is stored in the
        // product under key 1010.
        return -1;
    }

    /**
     * 获取 adapter
     *
     * @return 广告adapter
     */
    @Nullable
    @Override
    public BaseAdAdapter getAdAdapter() {
        return mAdAdapter;
    }

    @Override
    public List<BaseAdAdapter> getAdAdapters() {
        // Returns a fresh ArrayList copy, so callers can iterate or change it without affecting
        // mAdAdapterList.
        return new ArrayList<>(mAdAdapterList);
    }

    /**
     * 是否已有广告
     *
     * @return 广告列表非空时为真
     */
    public boolean isAdReady() {
        // Looks only at mAds. Adapters play no part in this check.
        return !CollectionUtil.isEmpty(mAds);
    }

    /**
     * 判断当前广告能否显示
     *
     * @return 能否显示
     */
    @Override
    public final boolean isReadyForShow(BaseAdAdapter adapter) {
        // The adapter argument is not consulted. The result always comes from isReadyForShowImpl,
        // which is the override point.
        return isReadyForShowImpl();
    }

    /**
     * 判断当前广告能否显示，默认判断逻辑，子类可覆写
     *
     * @return 能否显示
     */
    public boolean isReadyForShowImpl() {
        // The default needs both an adapter and at least one raw ad.
        return mAdAdapter != null && getAd() != null;
    }

    /**
     * 设置 adn 加载广告回调
     *
     * @param callback 回调
     */
    public void setAdCallBack(@Nullable AdnLoadListener callback) {
        // Passing null here makes sendLoadAdResultCallBack skip reporting entirely.
        mAdCallBack = callback;
    }

    /**
     * 获取 adn 回调
     *
     * @return adnLoadListener
     */
    @Nullable
    public AdnLoadListener getAdCallBack() {
        return mAdCallBack;
    }

    /**
     * 设置 adn 报价回调
     *
     * @param callback 回调
     */
    public void setPriceCallBack(@Nullable PriceCallBack callback) {
        mPriceCallBack = callback;
    }

    @CallSuper
    public void destroy(BaseAdAdapter adapter) {
        // Only forgets the adapter's download fetcher. Overrides must call super (CallSuper) so
        // that this entry is removed.
        mDownloadFetcherMap.remove(adapter);
    }

    protected void logCoreI(String msg) {
        // Every core log line is prefixed with slot key, session id, network name and placement
        // id, in that order.
        RunLog.i("Noah-Core", "[%s]-[%s]-[%s]-[%s] %s", mAdTask.getSlotKey(), mAdTask.getSessionId(), mAdnInfo.getAdnName(),
                mAdnInfo.getPlacementId(), msg);
    }

    protected void logCoreE(String msg) {
        RunLog.e("Noah-Core", "[%s]-[%s]-[%s]-[%s] %s", mAdTask.getSlotKey(), mAdTask.getSessionId(), mAdnInfo.getAdnName(),
                mAdnInfo.getPlacementId(), msg);
    }

    @NonNull
    public AdEngine getAdContext() {
        return mAdTask.getAdContext();
    }

    @NonNull
    @Override
    public AdnInfo getAdnInfo() {
        return mAdnInfo;
    }

    @NonNull
    public String getSlotKey() {
        return mAdTask.getSlotKey();
    }

    @Override
    public int getStatus() {
        // The status is the one the watcher has derived from the lifecycle calls made on it.
        return mAdnWatcher.getStatus();
    }

    @Override
    public boolean isValid() {
        // Every source counts as valid unless a subclass overrides this.
        return true;
    }

    protected boolean needDownloadConfirm() {
        // Comes straight from the task's request info.
        return mAdTask.getRequestInfo().needDownloadConfirm;
    }

    protected boolean useRerankCacheMediation() {
        // Cache mediation is on when the source does not disable it and the request asks for cache
        // mediation or for only-cache. A source with disableRerankCache set skips the pool even in
        // only-cache mode, so loadAd calls fetchAd with preload false and forceLoad true.
        return !mAdnInfo.disableRerankCache() && (mAdTask.getRequestInfo().useRerankCacheMediation || onlyRequestCache());
    }

    protected boolean onlyRequestCache() {
        // Either the request flag or the slot config key 'sdk_load_only_cahce' equal to 1 enables
        // it. The config default of -1 leaves it off.
        return mAdTask.getRequestInfo().onlyRequestCache ||
                mAdTask.getAdContext().getConfig().getIntByKey(getSlotKey(), "sdk_load_only_cahce", -1) == 1;
    }

    /**
     * 指定的 adn 使用基类的加载流程
     */
    protected boolean useSuperLoadAd() {
        // Only network ids 18, 8, 22, 23 and 25 run the built-in flow of loadAd and loadDemandAd.
        // Every other id returns early from both.
        return mAdnInfo.getAdnId() == 18 || mAdnInfo.getAdnId() == 8 || mAdnInfo.getAdnId() == 22 || mAdnInfo.getAdnId() == 23 ||
                mAdnInfo.getAdnId() == 25;
    }

    @Override
    public void onAbort(int reason) {
        // The abort reason only goes to the watcher. No callback is sent and no timeout is removed
        // here.
        mAdnWatcher.onAbort(reason);
    }

    /**
     * 自带刷新逻辑的 adn 需要子类覆盖
     */
    @Override
    public void retryLoadAd() {
    }

    @Override
    public void attachRecyleService(RerankRecycleService recyleService) {
        // Stores the service for later use. Nothing else in this class reads it.
        mRecyleService = recyleService;
    }

    @CallSuper
    protected void onAdLoaded(@NonNull List<T> list) {
        mAdTask.recordEvent(73, new String[]{mAdnInfo.getAdnTag(), mAdnInfo.getPlacementId()});
        onAdResponse(list);
        onAdReceive(true);
    }

    /**
     * If neither onAdLoaded nor onError of the request's callback is ever invoked, the load ends
     * only through onLoadAdTimeOut.
     */
    protected abstract void fetchAd(AdnLoader.AdLoadRequest<T> adLoadRequest);

    /**
     * 获取价格，优先取 getPrice()，无效时取实时价格
     *
     * @return 广告价格
     */
    protected double getFinalPrice(T ad) {
        // Example: with no forced config price, no price info and no adapter, getPrice gives -1,
        // so the discounted SDK price is used, and an SDK price of 10 with discount 0.8 returns 8.
        double price = getPrice();
        if (price <= 0) {
            price = getRealTimePrice(ad);
        }
        return price;
    }

    /**
     * 获取回传价格，高价：配置下发价格，低价：真实价格；
     *
     * @return 回传价格
     */
    protected double getPostBackPrice(@Nullable Object ad) {
        double price;
        // Unlike getPrice, there is no fallback to price info or the adapter and no discount: the
        // result is either the configured price or the raw SDK price.
        if (mAdnInfo.useConfigPrice()) {
            price = mAdnInfo.getPrice();
        } else {
            price = getRealTimePriceFromSDK(ad);
        }
        return price;
    }

    /**
     * 获取价格，优先级：配置价格 > 报价信息 > adapter 价格
     */
    @Override
    public double getPrice() {
        // The configured price is read first but returned only when useConfigPrice is set.
        // Otherwise a positive configured price is ignored.
        double price = mAdnInfo.getPrice();
        if (mAdnInfo.useConfigPrice()) {
            return price;
        }
        if (mPriceInfo != null) {
            return mPriceInfo.getPrice();
        } else if (mAdAdapter != null) {
            return mAdAdapter.getAdData().getPrice();
        }
        return -1;
    }

    @Override
    @Nullable
    public PriceInfo getPriceInfo() {
        return mPriceInfo;
    }

    /**
     * 广告源返回 adn 广告列表成功，子类可覆写此方法处理返回的广告
     *
     * @param ads 广告源返回的广告列表
     */
    protected void onAdResponse(List<T> ads) {

    }

    /**
     * 获取实时价格，并按折扣系数计算
     *
     * @return 广告价格
     */
    protected double getRealTimePrice(@Nullable T ad) {
        // The discount applies only to a positive SDK price, and 0 or the -1 default pass through
        // unchanged. Example: an SDK price of 12.5 and a discount of 0.8 give 10.0 through
        // StringUtil.multiply with 6 as the scale argument.
        double originRealTimePrice = getRealTimePriceFromSDK(ad);
        double discountRealTimePrice = getRealTimePriceDiscount(ad);
        double finalRealTimePrice;
        if (originRealTimePrice > 0) {
            finalRealTimePrice = StringUtil.multiply(originRealTimePrice, discountRealTimePrice, 6);
        } else {
            finalRealTimePrice = originRealTimePrice;
        }
        logCoreI("getRealTimePrice, origin price: " + originRealTimePrice + ", discount price: " + finalRealTimePrice);
        return finalRealTimePrice;
    }


    /**
     * 获取实时价格折扣系数
     *
     * @param ad 广告对象
     * @return 折扣
     */
    protected double getRealTimePriceDiscount(@Nullable T ad) {
        // Setting the slot key 'noah_force_ad_use_discount' to 1 applies the discount even when
        // enableRealTimePriceDiscount returns false. With neither set, the factor stays 1.0.
        boolean openRemoteSwitch = mAdTask.getAdContext().getConfig().getIntByKey(mAdTask.getSlotKey(), "noah_force_ad_use_discount", 0) == 1;
        boolean enableRealTimePriceDiscount = openRemoteSwitch || enableRealTimePriceDiscount(ad);
        double discount = 1.0;
        if (enableRealTimePriceDiscount) {
            // The params are built without a price because getFinalPrice can call
            // getRealTimePrice, which calls this method, so asking for the price here would
            // recurse without end.
            AdTargetParams params = createServiceParam(ad, false);
            // The price sent to the remote params is the configured price when positive, otherwise
            // the undiscounted SDK price.
            params.price = mAdnInfo.getPrice() > 0 ? mAdnInfo.getPrice() : getRealTimePriceFromSDK(ad);
            Map<String, String> remoteParams = RemoteParamsHelper.buildDiscountParams(params);
            discount = mAdnInfo.getDiscount(remoteParams);
            logCoreI("enableRealTimePriceDiscount = true, discount = " + discount);
        }
        return discount;
    }

    /**
     * 是否开启 adn 返回 app 渲染的（带有详情页）的广告渲染
     *
     * @return 返回真值表示当前广告被 adn 初始化详情页，content-sdk 层不需要显示详情页
     */
    protected boolean isReplaceAdShowFromSdk() {
        return false;
    }

    @Override
    public void sendLossNotification(BaseAdAdapter adapter, int winPrice, int winBidder) {
    }


    @Override
    public void notifyBid(BiddingResult result) {
        // Only adapters of this source are notified, and an adapter in neither the win set nor the
        // loss set gets nothing. Prices are cast to int, so 12.9 becomes 12, and a loss passes -1
        // as the winning bidder.
        if (mAdAdapterList.isEmpty()) {
            return;
        }
        for (BaseAdAdapter adapter : mAdAdapterList) {
            if (result.winAdapters.contains(adapter)) {
                LogUtil.printLog("Noah-Core", TAG, mAdnInfo.getAdnId() + " " + mAdnInfo.getPlacementId() + " bidding win");
                sendWinNotification(adapter, (int) adapter.getPrice());
            } else if (result.lossAdapters.contains(adapter)) {
                LogUtil.printLog("Noah-Core", TAG, mAdnInfo.getAdnId() + " " + mAdnInfo.getPlacementId() + " bidding loss");
                sendLossNotification(adapter, (int) adapter.getPrice(), -1);
            }
        }
    }

    @Override
    public void sendWinNotification(BaseAdAdapter adapter, int price) {
    }


    private void postAdTimeOutRunnable() {
        long timeout = mAdnInfo.getTimeout();
        logCoreI("post time out runnable, timeout: " + timeout);
        // The delay is the source's configured timeout, and the runnable goes through ThreadUtil
        // with 2 as its first argument, as the other posts in this class do.
        ThreadUtil.postDelayed(2, mAdTimeOutRunnable, timeout);
    }

    private void removeAdTimeOutRunnable() {
        ThreadUtil.removeRunnable(mAdTimeOutRunnable);
    }

    /**
     * Arms the price timeout and records the send. onPriceReceive and onPriceError remove the
     * timeout again.
     */
    protected final void onPriceSend() {
        postPriceTimeOutRunnable();
        mAdnWatcher.onPriceSend();
        mAdTask.addStatsEvent("adPriceSend", StatsBuilder.buildStats(mAdnInfo, null));
    }

    private void postPriceTimeOutRunnable() {
        // Reads the per-network config 'price_time_out', which defaults to 5000.
        int timeout = mConfig.getAdnIntConfig(getSlotKey(), getAdnInfo().getAdnId(), "price_time_out", 5000);
        ThreadUtil.postDelayed(2, mPriceTimeOutRunnable, timeout);
    }

    private void removePriceTimeOutRunnable() {
        ThreadUtil.removeRunnable(mPriceTimeOutRunnable);
    }


    @CallSuper
    protected void onLoadAdTimeOut() {

        LogUtil.printCoreLog("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), "BaseAdn", "load ad timeout", "adn name:" + getAdnInfo().getAdnName());
        mAdnWatcher.onAdTimeout();
        adnError(AdError.TIMEOUT);
        //统计
        mAdTask.addStatsEvent("adTimeout", StatsBuilder.buildStats(mAdnInfo, null));
        sendLoadAdResultCallBack();
    }

    private boolean isBidFromSdk() {
        return mAdnInfo.getBidType() == 1;
    }

    private boolean isTogetherAdPrice() {
        return mAdnInfo.isTogetherAdPrice();
    }

    @CallSuper
    protected boolean fetchPriceFromAdBody() {
        LogUtil.printCoreLog("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), "BaseAdn", "fetch price from ad body",
                "adn name:" + mAdnInfo.getAdnName() + " appKey: " + mAdnInfo.getAdnAppKey() + " placementId: " + mAdnInfo.getPlacementId());
        onPriceSend();
        return true;
    }

    @CallSuper
    protected boolean fetchPriceFromAdnSdk() {
        LogUtil.printCoreLog("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), "BaseAdn", "fetch price from sdk",
                "adn name:" + mAdnInfo.getAdnName() + " appKey: " + mAdnInfo.getAdnAppKey() + " placementId: " + mAdnInfo.getPlacementId());
        onPriceSend();
        return true;
    }

    @CallSuper
    protected boolean fetchPriceFromConfig() {
        LogUtil.printCoreLog("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), "BaseAdn", "fetch price from config",
                "adn name:" + mAdnInfo.getAdnName() + " appKey: " + mAdnInfo.getAdnAppKey() + " placementId: " + mAdnInfo.getPlacementId());
        onPriceSend();
        onPriceReceive(new PriceInfo(mAdnInfo.getPrice()));
        return true;
    }

    @CallSuper
    private boolean fetchPriceFromServer() {
        LogUtil.printCoreLog("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), "BaseAdn", "fetch price from server", "adn name:" + mAdnInfo.getAdnName() + " appKey: " + mAdnInfo.getAdnAppKey() + " placementId: " + mAdnInfo.getPlacementId());
        // Without a price fetcher on the task nothing is sent, and returning false makes
        // fetchPrice call onPriceError.
        if (mAdTask.getPriceFetcher() != null) {
            onPriceSend();
            mAdTask.getPriceFetcher().requestPrice(mAdnInfo, new PriceListener() {
                @Override
                public void onPriceReceive(PriceInfo priceInfo) {
                    // Qualified calls reach the outer handlers, because the listener's own methods
                    // have the same names.
                    BaseAdn.this.onPriceReceive(priceInfo);
                }

                @Override
                public void onPriceError() {
                    BaseAdn.this.onPriceError();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * The flag is set before the callback is posted, so a price arriving afterwards is dropped and
     * mPriceInfo keeps its earlier value.
     */
    private void onPriceTimeOut() {
        LogUtil.printCoreLog("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), "BaseAdn", "fetch price timeout", "adn name:" + getAdnInfo().getAdnName());
        mPriceTimeout = true;
        sendPriceCallBack();
        //统计
        mAdTask.addStatsEvent("adPriceTimeout", StatsBuilder.buildStats(mAdnInfo, null));
    }

    /**
     * 更新请求的广告源价格，由于部分广告源需要异步更新价格，默认与广告请求响应回调一并处理，如需修改在子类覆写
     */
    protected void dispatchPriceBodyResult(AdError adError) {
        // Without any adapter the source fails, and with adapters it records receipt. In both
        // cases the load listener is not called, since false is passed.
        if (mAdAdapter == null && mAdAdapterList.isEmpty()) {
            onAdError(adError, false);
        } else {
            onAdReceive(false);
        }
    }

    protected final void onPriceReceive(@NonNull PriceInfo priceInfo) {
        // After a timeout the callback has already been posted, so a late price is discarded
        // rather than reported twice.
        if (mPriceTimeout) {
            return;
        }
        mPriceInfo = priceInfo;
        mAdnWatcher.onPriceReceive();
        mAdTask.addStatsEvent("adPriceReceive", StatsBuilder.buildStats(mAdnInfo, null));
        removePriceTimeOutRunnable();
        sendPriceCallBack();
    }

    /**
     * Posts the callback without touching mPriceInfo, so the caller sees whatever getPrice falls
     * back to.
     */
    protected final void onPriceError() {
        mAdTask.addStatsEvent("adPriceError", StatsBuilder.buildStats(mAdnInfo, null));
        removePriceTimeOutRunnable();
        sendPriceCallBack();
    }

    protected void onAdError(@NonNull AdError errorCode) {
        onAdError(errorCode, true);
    }

    /**
     * Removes the load timeout even when isCallBack is false, so a failure that does not call the
     * listener also stops onLoadAdTimeOut from firing later. The failure is recorded with
     * recordAdnResult(..., 0, -1) whether or not the listener is called.
     */
    protected void onAdError(@Nullable AdError adError, boolean isCallBack) {
        mAdnWatcher.onAdError();
        adnError(adError);
        //debug 日志
        String msg;
        if (mAdnInfo.isInsurance()) {
            msg = "ad error: [insurance] ";
        } else {
            msg = "ad error: ";
        }
        // The debug line is built only when debug logging is on. It joins domain and layer labels
        // (type 1 versus any other value), detail priority, priority, PD or RTB, network name,
        // placement id and the error message.
        if (mAdTask.getAdContext().getConfig().isDebugLogEnabled()) {
            String detailPriority = String.valueOf(mAdnInfo.getDetailPriority());
            String line;
            if (mAdnInfo.getDomainType() == 1) {
                line = "串行域";
            } else {
                line = "并行域";
            }
            String layer;
            if (mAdnInfo.getLayerType() == 1) {
                layer = "[串行层]";
            } else {
                layer = "[并行层]";
            }
            String priority = "[优先级:" + mAdnInfo.getPriority() + "]";

            String originAdn = "[" + mAdnInfo.getAdnName() + "]";

            String errorMsg = "[" + (adError != null ? adError.getErrorMessage() : "null") + "]";

            String id = "[" + mAdnInfo.getPlacementId() + "]";

            String adType = "[RTB]";
            if (mAdnInfo.isPd()) {
                adType = "[PD]";
            }

            msg += line + " [" + detailPriority + " " + layer + "] " + priority + " " + adType + " " + originAdn + " " + id + " " + errorMsg;
            LogUtil.printAdLog("Noah-Ad", mAdnInfo.getSlotKey(), new String[]{msg});
        }
        removeAdTimeOutRunnable();
        statsAdError(adError);
        if (isCallBack) {
            sendLoadAdResultCallBack();
        }
        // 记录失败数据
        mAdTask.recordAdnResult(getAdnInfo(), 0, -1);
    }

    /**
     * Single-product shortcut that always reports 1 sent and 1 received. When product is null,
     * null is passed as the product list.
     */
    protected void onDemandAdReceive(@Nullable Map<String, String> extras, @Nullable AdnProduct product) {
        if (product != null) {
            List<AdnProduct> products = new ArrayList<>();
            products.add(product);
            onDemandAdReceive(1, 1, extras, products);
        } else {
            onDemandAdReceive(1, 1, extras, null);
        }
    }

    protected void onDemandAdSend(@Nullable Map<String, String> extras) {
        onDemandAdSend(1, extras);
    }

    /**
     * The stats report is always sent. The debug line carries the send info of the network config
     * instead of an error.
     */
    protected void onDemandAdSend(int send, @Nullable Map<String, String> extras) {
        WaStatsHelper.reportDemandSend(mAdTask, mAdnInfo, send, extras, mAdnWatcher);
        if (mAdTask.getAdContext().getConfig().isDebugLogEnabled()) {
            String detailPriority = String.valueOf(mAdnInfo.getDetailPriority());
            String line;
            if (mAdnInfo.getDomainType() == 1) {
                line = "串行域";
            } else {
                line = "并行域";
            }
            String layer;
            if (mAdnInfo.getLayerType() == 1) {
                layer = "[串行层]";
            } else {
                layer = "[并行层]";
            }
            String priority = "[优先级:" + mAdnInfo.getPriority() + "]";
            String originAdn = "[" + mAdnInfo.getAdnName() + "]";
            String webCallResultMsg = "[" + mAdnInfo.getSendInfo() + "]";
            String id = "[" + mAdnInfo.getPlacementId() + "]";

            String adType = "[RTB]";
            if (mAdnInfo.isPd()) {
                adType = "[PD]";
            }
            String msg = "ad send: [demand] ";
            msg += line + " [" + detailPriority + " " + layer + "] " + priority + " " + adType + " " + originAdn + " " + id + " " + webCallResultMsg;
            LogUtil.printAdLog("Noah-Ad", mAdnInfo.getSlotKey(), new String[]{msg});
        }
    }

    /**
     * Posts a true demand result before building the debug line. The callback itself runs later
     * through ThreadUtil either way.
     */
    protected void onDemandAdReceive(int send, int receive, @Nullable Map<String, String> extras, List<AdnProduct> products) {
        WaStatsHelper.reportDemandReceive(mAdTask, mAdnInfo, send, receive, extras, products, mAdnWatcher);
        sendDemandAdResultCallBack(true);
        if (mAdTask.getAdContext().getConfig().isDebugLogEnabled()) {
            String detailPriority = String.valueOf(mAdnInfo.getDetailPriority());
            String line;
            if (mAdnInfo.getDomainType() == 1) {
                line = "串行域";
            } else {
                line = "并行域";
            }
            String layer;
            if (mAdnInfo.getLayerType() == 1) {
                layer = "[串行层]";
            } else {
                layer = "[并行层]";
            }
            String priority = "[优先级:" + mAdnInfo.getPriority() + "]";
            String originAdn = "[" + mAdnInfo.getAdnName() + "]";
            String webCallResultMsg = "[" + mAdnInfo.getSendInfo() + "]";
            String id = "[" + mAdnInfo.getPlacementId() + "]";

            String adType = "[RTB]";
            if (mAdnInfo.isPd()) {
                adType = "[PD]";
            }
            String msg = "ad receive: [demand] ";
            msg += line + " [" + detailPriority + " " + layer + "] " + priority + " " + adType + " " + originAdn + " " + id + " " + webCallResultMsg;
            LogUtil.printAdLog("Noah-Ad", mAdnInfo.getSlotKey(), new String[]{msg});
        }
    }

    /**
     * A null adapter is ignored. Otherwise the log and the status change run together inside the
     * posted runnable.
     */
    protected final void sendDownloadStatusChangedCallback(@Nullable final BaseAdAdapter adapter, final int status) {
        if (adapter == null) {
            return;
        }
        ThreadUtil.post(2, new Runnable() {
            @Override
            public void run() {
                LogUtil.printCoreLog("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), "BaseAdn", "app download status changed, status: " + status, "adn name:" + mAdnInfo.getAdnName());
                adapter.onDownloadStatusChanged(status);
            }
        });
    }

    /**
     * A null adapter only skips the adapter notification. The show action, repeat tracking,
     * detective record, test event, debug toast and impression are still recorded, with null
     * material fields.
     */
    protected final void sendShowCallBack(@Nullable final BaseAdAdapter adapter) {
        if (adapter != null) {
            ThreadUtil.post(2, new Runnable() {
                @Override
                public void run() {
                    LogUtil.printCoreLog("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), "BaseAdn", "on ad shown", "adn name:" + mAdnInfo.getAdnName());
                    adapter.onShown();
                }
            });
        }

        AdnProduct product = adapter != null ? adapter.getAdData() : null;
        Map<String, String> extras = new HashMap<>();
        extras.put("session_id", mAdTask.getSessionId());
        String interact_type = null;
        String material_id = null;
        String material_url = null;
        if (product != null) {
            // The ActionRecord receives the product title and description as its material id and
            // url, and the jump url goes into extras under interact_type.
            material_id = product.getTitle();
            material_url = product.getDescription();
            interact_type = product.getJumpUrl();
            extras.put("interact_type", interact_type);
            extras.put("ad_id", product.getCreativeId());
        }
        ActionRecord actionRecord = new ActionRecord(getSlotKey(), "ad_show", getAdnInfo().getPlacementId(), material_id, material_url);
        AdCacheFacade.getInstance().recordShow(actionRecord);
        RepeatAdManager.getInstance().recordAd(adapter);
        // Shows are stored with detective record type 1 and clicks with type 4.
        DetectiveRecord record = new DetectiveRecord(1, mAdnInfo, extras);
        DetectiveHub.getInstance().addRecord(record);

        SdkTestPlug.getInstance().addAdEvent(mAdTask, 3);
        SdkDebugEnvoy.getInstance().toastAdnShow(mAdnInfo.getSlotKey(), mAdnInfo.getPlacementId());

        TslImpressionManager.getInstance().addImpression(adapter);
    }

    protected final void sendClickCallBack(@Nullable final BaseAdAdapter adapter, AdClickInfo clickInfo) {
        ActionRecord actionRecord;
        if (adapter != null) {
            // recordUpTime runs at once, before onClickWithInfo is posted, so the adapter records
            // its time before its click callback runs.
            adapter.recordUpTime();
            ThreadUtil.post(2, new Runnable() {
                @Override
                public void run() {
                    LogUtil.printCoreLog("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), "BaseAdn", "on ad clicked", "adn name:" + mAdnInfo.getAdnName());
                    adapter.onClickWithInfo(clickInfo);
                }
            });
        }
        AdnProduct product = adapter != null ? adapter.getAdData() : null;
        Map<String, String> extras = new HashMap<>();
        extras.put("session_id", mAdTask.getSessionId());
        String material_id = null;
        String material_url = null;
        String placementId = null;
        if (product != null) {
            material_id = product.getTitle();
            material_url = product.getDescription();
            placementId = product.getPlacementId();
            extras.put("interact_type", product.getJumpUrl());
            extras.put("ad_id", product.getCreativeId());
        }
        // The click goes through the same recordShow call as shows, under the 'user_click' action,
        // with the product's own placement id, which is null when there is no product.
        actionRecord = new ActionRecord(getSlotKey(), "user_click", placementId, material_id, material_url);

        AdCacheFacade.getInstance().recordShow(actionRecord);
        DetectiveRecord record = new DetectiveRecord(4, mAdnInfo, extras);
        DetectiveHub.getInstance().addRecord(record);
        SdkTestPlug.getInstance().addAdEvent(mAdTask, 4);

        ISdkViewTouchService touchService = null;
        if (product != null) {
            touchService = product.getViewTouchService();
        }
        // Vibration happens only when the product carries a view touch service, and it uses the
        // adapter's click channel.
        if (touchService != null) {
            touchService.vibrate(mContext, adapter.getClickChannel());
        }
    }


    protected void onAdReceive(boolean isCallBack) {
        onAdReceive(isCallBack, false);
    }

    protected void onAdReceive(boolean isCallBack, boolean onlySend) {
        // Stats use mAdAdapter when set, otherwise the first adapter of the list. With neither,
        // only the base stats event is sent and recordAdnResult is not called.
        mAdnWatcher.onAdReceive();
        removeAdTimeOutRunnable();

        statsAdReceive(getAdAdapters());

        Map<String, Object> extras = StatsBuilder.buildStats(mAdnInfo, mAdAdapter);
        BaseAdAdapter adapter = mAdAdapter != null ? mAdAdapter :
                (getAdAdapters().isEmpty() ? null : getAdAdapters().get(0));
        if (adapter != null) {
            AdnProduct product = adapter.getAdData();
            extras.put("adSdkDetail", product.getAdDetail());
            if (product.getExtraStats() != null) {
                extras.put("adSdkExtraStats", product.getExtraStats());
            }
            extras.put("adSdkAssetsId", product.getAssetId());

            extras.put("adTopViewType", product.getAdFrom());
            // 记录成功数据
            mAdTask.recordAdnResult(getAdnInfo(), 1, product.getPrice());

            String msg;
            if (adapter.getAdnInfo().isInsurance()) {
                msg = "ad receive: [insurance] ";
            } else {
                msg = "ad receive: ";
            }
            if (mAdTask.getAdContext().getConfig().isDebugLogEnabled()) {
                String detailPriority = String.valueOf(mAdnInfo.getDetailPriority());
                String line;
                if (mAdnInfo.getDomainType() == 1) {
                    line = "串行域";
                } else {
                    line = "并行域";
                }
                String layer;
                if (mAdnInfo.getLayerType() == 1) {
                    layer = "[串行层]";
                } else {
                    layer = "[并行层]";
                }
                String priority = "[优先级:" + mAdnInfo.getPriority() + "]";
                String originAdn = "[" + mAdnInfo.getAdnName() + "]";

                String id = "[" + mAdnInfo.getPlacementId() + "]";
                String cost = "[" + product.getPrice() + "]";
                String adType = "[RTB]";
                if (mAdnInfo.isPd()) {
                    adType = "[PD]";
                }
                String cacheMaterial;
                // A positive cache source labels the ad as cached, and anything else as fetched
                // from the network.
                if (product.getCacheSource() > 0) {
                    cacheMaterial = "[cache]";
                } else {
                    cacheMaterial = "[net]";
                }
                msg += line + " [" + detailPriority + " " + layer + "] " + priority + " " + adType + " " + originAdn + " " + id + " " +
                        mAdnInfo.getRequestMode() + " " + cacheMaterial + " " + cost;
                LogUtil.printAdLog("Noah-Ad", mAdnInfo.getSlotKey(), new String[]{msg});
            }
        }
        mAdTask.addStatsEvent("adReceive", extras);
        // The load listener is told only when isCallBack is true, while the test event and
        // MonitorManager are always updated, with onlySend passed only to MonitorManager.
        if (isCallBack) {
            sendLoadAdResultCallBack();
        }
        SdkTestPlug.getInstance().addAdEvent(mAdTask, 2);
        MonitorManager.getInstance().recordAdReceive(getAdContext(), mAdnInfo, getAdAdapters(), onlySend);
    }

    /**
     * Runs at most once per listener because it clears mAdCallBack after reporting, so the second
     * of a timeout and a late result finds no listener. Success depends only on mAdAdapterList
     * being non-empty: ads loaded into mAds with no adapter built still report onLoadFailed. The
     * listener is called on the current thread, not posted.
     */
    protected final void sendLoadAdResultCallBack() {
        removeAdTimeOutRunnable();
        if (mAdCallBack != null) {
            if (mAdAdapterList == null || mAdAdapterList.isEmpty()) {
                mAdCallBack.onLoadFailed(mAdTask, this, null);
            } else {
                mAdCallBack.onLoadSuccess(mAdTask, getAdAdapters());
            }
            setAdCallBack(null);
        }
    }

    /**
     * The callback is read and cleared inside the posted runnable, so only the first runnable to
     * run reaches it and later ones find null.
     */
    protected final void sendDemandAdResultCallBack(boolean suc) {
        ThreadUtil.post(2, new Runnable() {
            @Override
            public void run() {
                DemandAdCallback callback = mDemandAdCallback;
                if (callback != null) {
                    callback.onDemandResult(mAdTask, suc);
                    mDemandAdCallback = null;
                }

            }
        });

    }

    /**
     * The callback is cleared inside the runnable even when already null. After a timeout and a
     * late error both post, only the runnable that runs first finds a callback.
     */
    protected final void sendPriceCallBack() {
        ThreadUtil.post(2, new Runnable() {
            @Override
            public void run() {
                PriceCallBack callBack = mPriceCallBack;
                if (callBack != null) {
                    callBack.onPriceResult(BaseAdn.this);
                }
                setPriceCallBack(null);
            }
        });

    }

    protected final void sendClickCallBack(@Nullable final BaseAdAdapter adapter) {
        sendClickCallBack(adapter, null);
    }

    protected boolean isTemplateRenderType() {
        return getAdContext().getConfig().isTemplateRender(mAdTask.getSlotKey());
    }

    /**
     * On the main thread the adapter is called directly, and elsewhere the call is posted. Event
     * type 7 is also passed to XijingAdHandler.onDownloadFinish with the adapter's slot and
     * network id, right after the call or post.
     */
    protected void sendAdEventCallBack(@Nullable final BaseAdAdapter adapter, final int eventType, @Nullable final Object extra) {
        if (adapter == null) {
            return;
        }
        LogUtil.printCoreLog("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), "BaseAdn", "on event:" + StatsBuilder.getEventName(eventType), "adn name:" + mAdnInfo.getAdnName());
        if (ThreadUtil.isMainThread()) {
            adapter.onAdEvent(eventType, extra);
        } else {
            ThreadUtil.post(2, new Runnable() {
                @Override
                public void run() {
                    adapter.onAdEvent(eventType, extra);
                }
            });
        }
        if (7 == eventType) {
            XijingAdHandler.getInstance().onDownloadFinish(extra, adapter.getAdTask().getSlotKey(), adapter.getAdnInfo().getAdnId());
        }
    }

    /**
     * A null adapter is ignored. Otherwise onClosed runs inside the posted runnable.
     */
    protected final void sendCloseCallBack(@Nullable final BaseAdAdapter adapter) {
        if (adapter == null) {
            return;
        }
        ThreadUtil.post(2, new Runnable() {
            @Override
            public void run() {
                LogUtil.printCoreLog("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), "BaseAdn", "on ad closed", "adn name:" + mAdnInfo.getAdnName());
                adapter.onClosed();
            }
        });
    }


    /**
     * The error returned by appendMessage, tagged with network name and placement id, is what gets
     * added to the task. Null errors are skipped.
     */
    protected void adnError(AdError error) {
        if (error != null) {
            error = error.appendMessage("adn:" + mAdnInfo.getAdnName() + "/" + mAdnInfo.getPlacementId());
            mAdTask.addError(error);
        }
    }


    /**
     * A passing audit reports the current adapters. A failing one clears mAdAdapter and the list
     * first, so onAdError ends in onLoadFailed.
     */
    protected void remoteVerifyAd(String materialId) {
        AdAuditVerifier.requestAudit(mAdnInfo.getAdnId(), materialId, mAdTask, new AdAuditVerifier.AuditCallback() {
            @Override
            public void onAuditResult(boolean handle) {
                if (handle) {
                    sendLoadAdResultCallBack();
                } else {
                    mAdAdapter = null;
                    mAdAdapterList.clear();
                    onAdError(new AdError("sdk verify ad error"));
                }
            }
        });
    }

    /**
     * Reports the error stats, then posts a false demand result.
     */
    protected void onDemandAdError(@Nullable AdError errorCode, @Nullable Map<String, String> extras) {
        //统计
        WaStatsHelper.reportDemandError(mAdTask, mAdnInfo, errorCode, extras, mAdnWatcher);
        sendDemandAdResultCallBack(false);
    }

    /**
     * Records event 91 and hands cache shells of the fetched ads to the task's pool through
     * filterExpired. Null or empty ads give null shells.
     */
    protected void onDemandAdLoaded(List<T> ads, Map<String, String> extras) {
        mAdTask.recordEvent(91, new String[]{mAdnInfo.getAdnTag(), mAdnInfo.getPlacementId()});
        CachePoolManager.getPoolForTask(mAdTask).filterExpired(buildCacheShells(ads, extras));
    }

    @Nullable
    protected Activity getActivity() {
        // Returns null when the task has no activity reference or the reference yields no
        // activity.
        return mAdTask.getActivityRef() != null ? mAdTask.getActivityRef().get() : null;
    }

    @NonNull
    protected final Context getContext() {
        // Prefers the task's activity and falls back to the application context.
        Activity activity = getActivity();
        if (activity != null) {
            return activity;
        }
        return AdEngine.getApplicationContext();
    }

    protected void onAdSend() {
        onAdSend(null);
    }

    /**
     * Marks the send in the watcher and in stats, writes an 'ad_send' action with no material, and
     * records the start with recordAdnResult(..., -1, -1), which onAdReceive or onAdError later
     * follow with 1 or 0.
     */
    protected void onAdSend(@Nullable Map<String, String> extras) {
        mAdnWatcher.onAdSend();
        WaStatsHelper.reportAdSend(mAdTask, mAdnInfo, mAdnWatcher, extras);
        mAdTask.addStatsEvent("adSend", StatsBuilder.buildStats(mAdnInfo, null));

        String msg;
        if (mAdnInfo.isInsurance()) {
            msg = "ad send: [insurance] ";
        } else {
            msg = "ad send: ";
        }

        if (mAdTask.getAdContext().getConfig().isDebugLogEnabled()) {
            String detailPriority = String.valueOf(mAdnInfo.getDetailPriority());
            String line;
            if (mAdnInfo.getDomainType() == 1) {
                line = "串行域";
            } else {
                line = "并行域";
            }
            String layer;
            if (mAdnInfo.getLayerType() == 1) {
                layer = "[串行层]";
            } else {
                layer = "[并行层]";
            }
            String priority = "[优先级:" + mAdnInfo.getPriority() + "]";
            String originAdn = "[" + mAdnInfo.getAdnName() + "]";

            String webCallResultMsg = "[" + mAdnInfo.getSendInfo() + "]";

            String id = "[" + mAdnInfo.getPlacementId() + "]";

            String adType = "[RTB]";
            if (mAdnInfo.isPd()) {
                adType = "[PD]";
            }

            msg += line + " [" + detailPriority + " " + layer + "] " + priority + " " + adType + " " + originAdn + " " + id + " " + mAdnInfo.getRequestMode() + " " + webCallResultMsg;
            LogUtil.printAdLog("Noah-Ad", mAdnInfo.getSlotKey(), new String[]{msg});
        }
        //记录维度统计
        ActionRecord actionRecord = new ActionRecord(getSlotKey(), "ad_send", mAdnInfo.getPlacementId(), null, null);
        AdCacheFacade.getInstance().recordShow(actionRecord);
        SdkTestPlug.getInstance().addAdEvent(mAdTask, 1);

        // 记录开始请求数据
        mAdTask.recordAdnResult(getAdnInfo(), -1, -1);
    }

    /**
     * The default does nothing with the shell.
     */
    public void generateAdAdapterByCacheShell(CachedAd<T> shell) {

    }

    /**
     * Logs and reports only. Neither watcher nor listener is involved.
     */
    protected void onAdRetryReceive() {
        RunLog.i("BaseAdn", "[Noah-Ad][%s][%s]ad retry receive", mAdnInfo.getSlotKey(), mAdnInfo.getPlacementId());
        WaStatsHelper.reportRetryAdReceive(mAdTask, mAdnInfo);
    }

    protected void onAdRetrySend() {
        RunLog.i("BaseAdn", "[Noah-Ad][%s][%s]ad retry send", mAdnInfo.getSlotKey(), mAdnInfo.getPlacementId());
        WaStatsHelper.reportRetryAdSend(mAdTask, mAdnInfo);
    }

    /**
     * Reports the price send under mFetchPriceId. SDK bidders also report the one-element config
     * list, and other sources with together-ad-price report the request phase flag instead.
     */
    private void statsPriceRequest() {
        List<AdnInfo> useAdns = new ArrayList<>();
        useAdns.add(mAdnInfo);

        WaStatsHelper.reportAdPriceSend(mAdTask, mFetchPriceId, mAdnInfo);

        if (isBidFromSdk()) {
            com.elravo.sdk.stats.session.SessionStatsUtils.reportConfigList(mAdTask, mFetchPriceId,
                    mAdnInfo.getLayerType(), mAdnInfo.getLayerIndex(), useAdns, mAdnInfo.getAdnId());
        } else if (isTogetherAdPrice()) {
            com.elravo.sdk.stats.session.SessionStatsUtils.reportConfigFlag(mAdTask, mFetchPriceId,
                    "phase_ad_request_get_asset_price", mAdnInfo, true);
        }
    }

    /**
     * The first adapter alone decides between the insurance and the plain receive label. An empty
     * list or a null first entry skips the report.
     */
    private void statsAdReceive(@NonNull List<BaseAdAdapter> list) {
        if (list.size() > 0) {
            BaseAdAdapter adapter = list.get(0);
            if (adapter == null) {
                return;
            }

            String statsId;
            statsId = WaStatsHelper.buildAdInfoArray(list, adapter.getAdnInfo().isInsurance() ? "ad_insurance_receive" : "ad_receive");
            WaStatsHelper.reportAdReceive(mAdTask, mAdnWatcher, adapter, statsId);
        }
    }

    /**
     * The adapter-list report is skipped for together-ad-price sources, and the error report
     * requires a non-null error.
     */
    private void statsAdError(@Nullable AdError adError) {
        if (!isTogetherAdPrice()) {
            com.elravo.sdk.stats.session.SessionStatsUtils.reportConfigAdapterList(mAdTask, mFetchAdId,
                    "phase_ad_receive_get_asset", mAdnInfo, 0, getAdAdapters());
        }
        //统计没有返回广告的情况, 广告异常导致没有广告返回
        if (adError != null) {
            WaStatsHelper.reportAdError(mAdTask, mAdnInfo, adError, mAdnWatcher);
        }
    }

    /**
     * A positive live expiry for this slot, network and create type wins, otherwise the configured
     * cache expiry is used. Example: a live value of 0 and a configured 1800000 give 1800000.
     */
    private long getExpireTime(T ad) {
        long liveExpireTime = CacheUtils.getLiveExpireTime(mAdTask.getSlotKey(), getAdnInfo().getAdnId(), getCreateTypeFromAdn(ad));
        return liveExpireTime > 0 ? liveExpireTime : mAdnInfo.getCacheExpireTime();
    }

    protected AdTargetParams createServiceParam(T ad) {
        return createServiceParam(ad, true);
    }

    /**
     * Fills slot, network, industries, account and create type from the per-ad hooks. The price is
     * added only when needPrice is true.
     */
    protected AdTargetParams createServiceParam(T ad, boolean needPrice) {
        AdTargetParams params = new AdTargetParams();
        params.slotKey = mAdnInfo.getSlotKey();
        params.adnId = mAdnInfo.getAdnId();
        params.firstIndustry = getIndustry1FromAdn(ad);
        params.secondIndustry = getIndustry2FromAdn(ad);
        params.thirdIndustry = getIndustry3FromAdn(ad);
        params.account = getAccountIdFromAdn(ad);
        params.createType = getCreateTypeFromAdn(ad);
        if (needPrice) {
            params.price = getFinalPrice(ad);
        }
        return params;
    }

    @Nullable
    protected ISdkViewTouchService createSdkViewTouchService(T ad) {
        // The switch params come from createServiceParam(ad), which includes getFinalPrice, so
        // switches can vary by price as well as by industry and create type.
        Map<String, String> params = RemoteParamsHelper.buildSwitchParams(createServiceParam(ad));

        boolean switchOpen = mAdTask.getAdContext().getConfig().getIntWithParams(
                mAdTask.getSlotKey(), "sdk_open_slide_touch", params, 0) == 1;
        if (!switchOpen) {
            return null;
        }
        // Network id 3 also needs 'noah_slideblock', whose default of 1 lets it pass unless that
        // key is configured to another value.
        if (mAdnInfo.getAdnId() == 3) {
            boolean canTouch = mAdTask.getAdContext().getConfig().getIntWithParams(
                    mAdTask.getSlotKey(), "noah_slideblock", params, 1) == 1;
            if (!canTouch) {
                return null;
            }
        }
        int scrollParam = mAdTask.getAdContext().getConfig().getIntWithParams(mAdTask.getSlotKey(),
                "sdk_open_slide_scroll", params, 0);
        boolean vibrate = mAdTask.getAdContext().getConfig().getIntWithParams(mAdTask.getSlotKey(),
                "sdk_open_slide_vibrate", params, 0) == 1;
        // Range defaults to 22, while scroll, vibrate and lr default to 0, all read with the same
        // per-ad params.
        int range = mAdTask.getAdContext().getConfig().getIntWithParams(mAdTask.getSlotKey(),
                "sdk_open_slide_range", params, 22);
        int lr = mAdTask.getAdContext().getConfig().getIntWithParams(mAdTask.getSlotKey(),
                "sdk_open_slide_lr", params, 0);

        return new ViewTouchService(AdEngine.getApplicationContext(), scrollParam, vibrate, range, lr);
    }

    protected ISdkExTouchAreaService createSdkExTouchAreaService(T ad) {
        int  extTouchAreaSwitch = mAdTask.getAdContext().getConfig().getIntByKey(mAdTask.getSlotKey(),
                "noah_extareaclick_switch", 0 );
        // Only the value 1 enables the extended touch area, and any other value returns null.
        if (extTouchAreaSwitch != 1) {
            return null;
        }
        return new ExTouchAreaService(createServiceParam(ad));
    }

    protected AdServiceHolder createSdkSuggestShowService(T ad) {
        // Carries the final price of this ad together with the slot key.
        return new AdServiceHolder(getFinalPrice(ad), mAdnInfo.getSlotKey());
    }

    @Nullable
    protected ISdkWebOverlayService createSdkWebOverlayService(Object ad, String title, String subTitle, String star, boolean hasLandingPage) {
        // Requires both the switch key 'noah_atmosphere_swtich' equal to 1 and a non-empty
        // template URL, and otherwise returns null.
        int switchStatus = mAdTask.getAdContext().getConfig().getIntByKey(mAdTask.getSlotKey(),
                "noah_atmosphere_swtich", 0);
        boolean open = switchStatus == 1;
        if (!open) {
            return null;
        }
        String templateUrl = mAdTask.getAdContext().getConfig().getStringWithDefault(mAdTask.getSlotKey(),
                "noah_atmosphere_url", "");
        if (!StringUtil.isNotEmpty(templateUrl)) {
            return null;
        }
        WebOverlayService sdkOverlayService = new WebOverlayService(templateUrl);
        sdkOverlayService.setStar(star);
        sdkOverlayService.setSubTitle(subTitle);
        sdkOverlayService.setTitle(title);
        // The overlay type is always 1. The other fields come from the arguments, the task, the
        // network config and the per-ad hooks.
        sdkOverlayService.setOverlayType(1);
        sdkOverlayService.setAdnId(mAdnInfo.getAdnId());
        sdkOverlayService.setAppKey(mAdTask.getAppKey());
        sdkOverlayService.setSlotKey(mAdTask.getSlotKey());
        sdkOverlayService.setSlotType(mAdnInfo.getSlotType());
        sdkOverlayService.setIndustry1(getIndustry1FromAdn(ad));
        sdkOverlayService.setIndustry2(getIndustry2FromAdn(ad));
        sdkOverlayService.setIndustry3(getIndustry3FromAdn(ad));
        sdkOverlayService.setAdAction(getAdActionFromAdn(ad));
        sdkOverlayService.setPlacementId(mAdnInfo.getPlacementId());
        sdkOverlayService.setSessionId(mAdTask.getSessionId());
        sdkOverlayService.setHasLandingPage(hasLandingPage);
        sdkOverlayService.setAccountId(getAccountIdFromAdn(ad));
        sdkOverlayService.setCreateType(getCreateTypeFromAdn(ad));
        sdkOverlayService.setAdType(mAdnInfo.getAdType());
        return sdkOverlayService;
    }

    @NonNull
    protected AdnProduct buildProduct(T ad, int dataCount) {
        // Starts from createBaseAdnProduct and puts key 105 again with this ad's final price. It
        // also stores the raw SDK price, the three service objects (any of which may be null), a
        // fixed label, the batch size and the ad's hashCode. Keys 1021 and 1049 are added only
        // when getAdnResponseInfo returns non-null.
        int createType = getCreateTypeFromAdn(ad);
        AdnProduct product = createBaseAdnProduct();
        product.put(1010, createType);
        product.put(105, getFinalPrice(ad));
        product.put(1060, getRealTimePriceFromSDK(ad));
        product.put(1085, createSdkViewTouchService(ad));
        product.put(1102, createSdkExTouchAreaService(ad));
        product.put(1068, createSdkSuggestShowService(ad));
        product.put(102, "查看详情");
        product.put(1023, dataCount);
        product.put(1090, ad.hashCode());
        AdnResponseInfo adnResponseInfo = getAdnResponseInfo(ad);
        if (adnResponseInfo != null) {
            product.put(1021, adnResponseInfo.getExtraInfoFirst());
            product.put(1049, adnResponseInfo.getExtraInfoSecond());
        }
        return product;
    }

    public AdnProduct createBaseAdnProduct() {
        // Copies network config, task and request info into numeric keys. Key 1009 holds this
        // controller itself, and key 105 starts as getPrice, which buildProduct replaces per ad.
        AdnProduct product = new AdnProduct(mAdnInfo);
        product.put(105, getPrice());
        product.put(111, mAdnInfo.getAdnName());
        product.put(1044, mAdnInfo.getAdnType());
        product.put(113, mAdnInfo.getLayerType());
        product.put(1007, mAdnInfo.getBidType());
        product.put(114, mAdnInfo.getLayerIndex());
        product.put(115, mAdnInfo.getPlacementId());
        product.put(120, mAdnInfo.getAdnAppKey());
        product.put(116, mAdTask.getSessionId());
        product.put(117, mAdnInfo.getAdnId());
        product.put(118, mAdnInfo.getRequestMode());
        product.put(1019, mAdnInfo.getSlotType());
        product.put(1040, mAdnInfo.getAdStyle());
        product.put(1037, mAdnInfo.getRenderType());
        product.put(1035, mAdnInfo.getAdType());
        product.put(1047, mAdnInfo.getPriority());
        product.put(1031, mAdnInfo.isTogetherAdPrice() ? 1 : 0);
        product.put(1032, mAdTask.getTaskType());
        product.put(1069, mAdTask.getRequestInfo().scene);
        product.put(1051, mAdnInfo.getCacheType());
        product.put(1052, mAdnInfo.isCacheSwitchOn() ? 1 : 0);
        product.put(1034, mAdnInfo.getMinPrice());
        product.put(1092, new ScoredImpression());
        product.put(1059, mAdnInfo.getExtraInfo());
        product.put(1083, mAdnInfo.getDiscount(null));
        product.put(508, mConfig.getAdnConfig(getSlotKey(), mAdnInfo.getAdnName()));
        product.put(529, mConfig.getAdnIntConfig(getSlotKey(), getAdnInfo().getAdnId(), "admob_cce_poi", 2));
        product.put(1045, mAdTask.isPreload() ? 1 : 0);
        product.put(1054, mAdnInfo.isInsurance() ? 1 : 0);
        product.put(1071, mAdnInfo.getAdnLevel());
        product.put(528, getSlotKey());
        product.put(1006, Boolean.FALSE);
        product.put(1008, isReplaceAdShowFromSdk());
        product.put(1009, this);
        product.put(1043, isTemplateRenderType());
        long currentTime = System.currentTimeMillis();
        long expireDuration = BaseAdAdapter.resolveCacheDuration(mConfig, mAdnInfo);
        // Stores the create time, the duration from resolveCacheDuration and their sum as the
        // expiry. For example, a time of 1000 with a duration of 500 gives an expiry of 1500.
        product.put(1005, currentTime);
        product.put(119, expireDuration);
        product.put(1077, currentTime + expireDuration);
        return product;
    }

    protected AdnResponseInfo getAdnResponseInfo(T ad) {
        // Null by default, so buildProduct leaves keys 1021 and 1049 unset.
        return null;
    }

    /**
     * Optional per-ad response fields. buildProduct stores the first under key 1021 and the second
     * under key 1049.
     */
    public interface AdnResponseInfo {
        /**
         * adn 返回信息里面的一个字段
         */
        String getExtraInfoFirst();

        /**
         * adn 返回信息里面的一个字段
         */
        String getExtraInfoSecond();

    }

    /**
     * 是否启用实时价格折扣，默认启用
     */
    protected boolean enableRealTimePriceDiscount(@Nullable Object ad) {
        // Returning false disables the discount only while the slot key
        // 'noah_force_ad_use_discount' is not 1.
        return true;
    }
}
