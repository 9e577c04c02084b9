package com.elravo.sdk.business.dai;

import androidx.annotation.Nullable;

import com.elravo.sdk.business.dai.advertiser.AdvertiserComputer;

/** The SDK's access to the on-device DAI module: what the module registered when it started (none until then). */
public final class DaiManager {

    private static final DaiManager INSTANCE = new DaiManager();

    @Nullable
    private volatile DaiStorage storage;

    @Nullable
    private volatile AdvertiserComputer advertiserComputer;

    @Nullable
    private volatile DaiInsuranceService insuranceService;

    public static DaiManager getInstance() {
        return INSTANCE;
    }

    private DaiManager() {
    }

    @Nullable
    public DaiStorage getStorage() {
        return storage;
    }

    public void setStorage(@Nullable DaiStorage storage) {
        this.storage = storage;
    }

    @Nullable
    public AdvertiserComputer getAdvertiserComputer() {
        return advertiserComputer;
    }

    public void setAdvertiserComputer(@Nullable AdvertiserComputer advertiserComputer) {
        this.advertiserComputer = advertiserComputer;
    }

    @Nullable
    public DaiInsuranceService getInsuranceService() {
        return insuranceService;
    }

    public void setInsuranceService(@Nullable DaiInsuranceService insuranceService) {
        this.insuranceService = insuranceService;
    }
}
