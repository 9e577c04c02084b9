package com.elravo.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app asks for in one ad request: the count, scene, timeouts, switches and extra parameters.
 */
public class RequestInfo {

    public AdScene scene = AdScene.DEFAULT;
    public String sceneName;
    public long sdkTaskTimeOut;
    public Map<String, String> appParams = new HashMap<>();
    public Map<String, String> externalContextInfo = new HashMap<>();
    public Map<String, String> extraRequestInfoForStats;
    public List<Integer> specifyAdnList;
    public String customCachePoolSlotKey;
    public String debugFetchConfigRealTimeUrl;
    public boolean customImpression;
    public boolean onlyRequestCache;
    public boolean realTimeBlockAbort;
    public boolean isUseDistributedTimeout;
    public boolean useRerankCacheMediation;
    public boolean demandRerankCache;
    public int demandAdnId = -1;
    public int enableConcurrentLoadDefault;
    public boolean enableNegativeInfo;
    public boolean needDownloadConfirm;
    public boolean requireMobileNetworkDownloadConfirm;
    public boolean forbidSplashShakeStyle;
    public boolean useVideoAdAsImageAd;
    public boolean disableSyncAdStore;
    public boolean enableImagePreDownload;
    public boolean enableJumpOutBySensor;
    public boolean enableVideoClickPlayPause;
    public int admSplashSwitch = -1;
    public int autoPlayType;
    public int trafficType;
    public String trafficInfo;
    public double verticalTypeDisplayRate;
    public int requestImageWidth;
    public ICustomAdnLevelDelegate levelCreateDelegate;
    public NoahNodeService mNodeService;

    private int requestCount = 1;

    public int getRequestCount() {
        return requestCount;
    }

    /** True when the app named its own ADNs for the request (specifyAdnList) and named none. */
    public boolean isCustomAdnRequestCountEmpty() {
        return specifyAdnList != null && specifyAdnList.isEmpty();
    }

    /** Lets go of what the finished task left in the request. */
    public void unBindAdTask() {
        externalContextInfo.clear();
    }
}
