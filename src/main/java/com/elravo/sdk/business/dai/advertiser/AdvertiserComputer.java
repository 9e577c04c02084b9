package com.elravo.sdk.business.dai.advertiser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.advertiser.AdvertiserItem;
import com.elravo.sdk.business.advertiser.AdvertiserRequest;

import java.util.List;

/** The DAI module's advertiser model: finds the advertisers behind a task's loaded ads. */
public interface AdvertiserComputer {

    interface AdvertiserCallback {
        /** the advertisers found, or null when the model could not run */
        void onResult(@Nullable List<AdvertiserItem> advertisers);
    }

    void getAdvertiserListByCompute(@NonNull AdvertiserRequest request, @NonNull AdvertiserCallback callback);
}
