/*
 * Contract for a per-adn controller that the bidding and loading code drives. It fetches or
 * exposes a price, receives bid outcomes and win or loss notices, and loads ads through listeners.
 * It also hands out the BaseAdAdapter objects it caches. Download, confirmation, recycling and
 * show-readiness calls take an adapter argument, because getAdAdapters returns a list and one
 * controller can hold several adapters.
 */
package com.elravo.sdk.business.adn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.DownloadApkInfo;
import com.elravo.api.IDownloadConfirmListener;
import com.elravo.api.IFetchDownloadApkInfoCallback;
import com.elravo.api.IRewardsQueryCallback;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.bidding.BiddingResult;
import com.elravo.sdk.business.bidding.PriceCallBack;
import com.elravo.sdk.business.cache.RerankRecycleService;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.fetchad.AdnLoadListener;
import com.elravo.sdk.business.fetchad.DemandAdCallback;
import com.elravo.sdk.constant.AdConstants;

import java.util.List;
import java.util.Map;

public interface AdnController {

    void fetchPrice(PriceCallBack callBack);

    boolean canFillAdAtOnce();

    double getPrice();

    /**
     * May return null, so callers must check it before reading price details. getPrice returns a
     * plain double instead.
     */
    @Nullable
    PriceInfo getPriceInfo();

    /**
     * The result is restricted to the AdConstants.AdStatus values.
     */
    @AdConstants.AdStatus
    int getStatus();

    boolean isValid();

    @NonNull
    AdnInfo getAdnInfo();

    /**
     * Notify the result of ADN bidding to ADN.
     *
     * @param biddingResult The result of this bidding.
     */
    void notifyBid(@NonNull BiddingResult biddingResult);

    // 竞胜回调时间
    void sendWinNotification(BaseAdAdapter baseAdAdapter, int secondPrice);

    // 竞败回调时间
    void sendLossNotification(BaseAdAdapter baseAdAdapter, int lossCPM, int reason);
    /**
     * trigger loading
     */
    void loadAd(AdnLoadListener listener);

    void onAbort(int actionWhenAbort);

    void retryLoadAd();

    /**
     * The map carries extra request parameters as string key and value pairs.
     */
    void loadDemandAd(DemandAdCallback demandAdCallback, Map<String, String> map);

    /**
     * view ad is ready to show
     *
     * @param adapter BaseAdAdapter for the check
     * @return ready or not
     */
    boolean isReadyForShow(BaseAdAdapter adapter);

    /**
     * caches of real ad obj
     */
    List<BaseAdAdapter> getAdAdapters();

    /**
     * Deprecated single-adapter accessor; getAdAdapters returns the full list of cached adapters.
     */
    @Deprecated
    BaseAdAdapter getAdAdapter();

    /**
     * Result arrives through the callback, unlike getDownloadApkInfo, which answers directly and
     * may return null.
     */
    void fetchDownloadApkInfo(BaseAdAdapter baseAdAdapter, @NonNull IFetchDownloadApkInfoCallback iFetchDownloadApkInfoCallback);

    @Nullable
    DownloadApkInfo getDownloadApkInfo(BaseAdAdapter baseAdAdapter);

    void setDownloadConfirmListener(BaseAdAdapter baseAdAdapter, @NonNull IDownloadConfirmListener iDownloadConfirmListener);

    int getApkDownloadStatus(BaseAdAdapter baseAdAdapter);

    void attachRecyleService(RerankRecycleService rerankRecycleService);

    /**
     * Works with the service set through attachRecyleService and takes string pairs as extra data.
     */
    void recycleRerankAd(BaseAdAdapter baseAdAdapter, Map<String, String> map);

    /**
     * Rewards are returned through rewardsQueryCallback, not as a return value.
     */
    void queryRewards(IRewardsQueryCallback rewardsQueryCallback);

}
