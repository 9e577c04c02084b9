package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.api.IAdInteractionListener;
import com.elravo.api.RequestInfo;
import com.elravo.sdk.business.ad.RewardAd;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.cache.AdCacheManager2;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.FetchAdCallback;
import com.elravo.sdk.business.fetchad.ssp.FetchAdExecutor;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

import java.util.List;

import app.request.AdLoadCallback;

/**
 * An Ali reward video (ad type 1104): loaded through the Noah mediation SDK (started here on its first ad) as an
 * AdTask for the request's position as a reward slot, over the activity, run by the SDK's FetchAdExecutor after
 * the slot's real-time config (block list, styles, price discounts) is asked for through AdCacheManager2; the
 * winning ADN's ad shows as the SDK's RewardAd and passes show, click, close, its video's end (completion) and
 * the reward it earns on.
 */
public class CAdVideoAliReward extends CAdVideoData {
    /** The SDK's ad type of a rewarded video. */
    private static final int AD_TYPE_REWARD = 6;
    /** The ad event of a reward earned (a video's end or a picture's count-down). */
    private static final int EVENT_REWARD = 3;
    /** The ad event of a video that played to its end. */
    private static final int EVENT_VIDEO_END = 4;

    private BaseAdAdapter adapter;

    public CAdVideoAliReward(Activity activity, BaseAdRequestConfig config, final AdLoadCallback<CAdVideoData> callback) {
        super(config);
        AdEngine engine = AdEngine.getInstance();
        if (engine == null) {
            engine = new AdEngine(activity.getApplicationContext(), null);
        }
        AdTask task = new AdTask(engine, config.getPosId(), AD_TYPE_REWARD, new RequestInfo());
        task.setActivity(activity);
        AdCacheManager2.getInstance().updateCache(task);
        new FetchAdExecutor(task, new FetchAdCallback() {
            @Override
            public void onAdsFetched(@NonNull AdTask adTask, @Nullable List<BaseAdAdapter> adapters) {
                if (adapters == null || adapters.isEmpty()) {
                    failed(callback, AdError.NO_FILL.getErrorCode(), AdError.NO_FILL.getErrorMessage());
                    return;
                }
                adapter = adapters.get(0);
                loaded(callback, new RewardAd(adapter));
            }

            @Override
            public void onFetchError(@NonNull AdTask adTask, @NonNull AdError error) {
                failed(callback, error.getErrorCode(), error.getErrorMessage());
            }
        }).execute();
    }

    @Override
    public void showAd(Activity activity) {
        adapter.setInteractionListener(new IAdInteractionListener() {
            @Override
            public void onAdShown() {
                videoShown();
            }

            @Override
            public void onAdClicked() {
                videoClicked(null);
            }

            @Override
            public void onAdClosed() {
                videoClosed();
            }

            @Override
            public void onAdEvent(int event, Object data) {
                if (event == EVENT_VIDEO_END) {
                    videoCompleted();
                } else if (event == EVENT_REWARD) {
                    videoRewarded();
                }
            }

            @Override
            public void onDownloadStatusChanged(int status) {
            }
        });
        ((RewardAd) adEntity).show();
    }
}
