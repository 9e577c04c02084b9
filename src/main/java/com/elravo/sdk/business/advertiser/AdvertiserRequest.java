package com.elravo.sdk.business.advertiser;

import com.elravo.sdk.business.dai.advertiser.SimpleMaterialInfo;

import java.util.List;
import java.util.Map;

/** What the advertiser model is asked about: a task's loaded ads, with the task's slot, app key and session. */
public class AdvertiserRequest {
    public String slotKey;
    public String appKey;
    public String sessionId;
    public String intent;
    public List<SimpleMaterialInfo> winAds;
    /** extra values for the model's stats */
    public Map<String, String> extraInfo;
}
