package com.elravo.dai;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.IDAICallback;
import com.elravo.api.IDAIService;
import com.elravo.api.INoahDAIService;
import com.elravo.dai.biz.advertiser.AdvertiserComputerImpl;
import com.elravo.dai.biz.exload.ExloadComputer;
import com.elravo.dai.biz.exload.ExloadStatsRecorder;
import com.elravo.sdk.business.dai.DaiManager;
import com.tmall.android.dai.DAI;

import java.util.Map;

/**
 * The DAI module: started by the SDK's service loader, it hands the SDK its stats recorder, its insurance
 * distribution and its advertiser model, and runs their models on Tmall DAI (or on the runner the host sets).
 */
public class NoahDAIManager implements INoahDAIService {

    private static final NoahDAIManager INSTANCE = new NoahDAIManager();

    private static volatile IDAIService daiService = new TmallDAIService();

    public static NoahDAIManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void init() {
        DaiManager daiManager = DaiManager.getInstance();
        daiManager.setStorage(new ExloadStatsRecorder());
        daiManager.setInsuranceService(new ExloadComputer());
        daiManager.setAdvertiserComputer(new AdvertiserComputerImpl());
    }

    @Nullable
    public IDAIService getDAIService() {
        return daiService;
    }

    public void setDAIService(@Nullable IDAIService service) {
        daiService = service;
    }

    /** The models of the Tmall DAI SDK. */
    private static final class TmallDAIService implements IDAIService {
        @Override
        public boolean isModelRegistered(String modelName) {
            return DAI.isModelRegistered(modelName);
        }

        @Override
        public void runCompute(final String modelName, Map<String, Object> input, @NonNull final IDAICallback callback) {
            DAI.runCompute(modelName, input, new DAI.DAICallback() {
                @Override
                public void onSuccess(Map<String, Object> outData) {
                    callback.onResult(modelName, true, outData);
                }

                @Override
                public void onError(String message) {
                    callback.onResult(modelName, false, null);
                }
            });
        }
    }
}
