package com.elravo.sdk.business.fetchad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.adn.AdnCreator;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.cache.AdCacheStore;
import com.elravo.sdk.business.cache.CachePoolManager;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The level made of the slot's local cache (server config "local_cache" = 1): it loads, all at once, only the
 * ADNs whose placement still has an ad in the slot's cache pool, and reports what they served. It comes before
 * every configured level (priority 0; the configured ones start at 1).
 */
public class LocalCacheFetchAdNode extends FetchAdNode {

    private final List<AdnController> controllers = new ArrayList<>();
    private final List<BaseAdAdapter> loadedAdapters = new ArrayList<>();
    private int pendingCount;
    private volatile boolean complete;

    public LocalCacheFetchAdNode(@NonNull AdTask adTask, @NonNull FetchAdCallback2 callback, @NonNull List<AdnInfo> adnInfoList) {
        super(0, adTask, callback, adnInfoList);
    }

    @Override
    public void startFetch() {
        AdCacheStore pool = CachePoolManager.getPoolForTask(mAdTask);
        final List<AdnInfo> cached = new ArrayList<>();
        for (AdnInfo adnInfo : adnInfoList) {
            if (pool.hasAd(adnInfo.getPlacementId())) {
                cached.add(adnInfo);
            }
        }
        LogUtil.log("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), "LocalCacheFetchAdNode", "cached adn size:" + cached.size());
        if (cached.isEmpty()) {
            finish();
            return;
        }
        synchronized (this) {
            pendingCount = cached.size();
        }
        for (AdnInfo adnInfo : cached) {
            AdnCreator.createAdnWithoutTimeout(adnInfo, mAdTask, new AdnCreator.AdnCreateCallback() {
                @Override
                public void onAdnCreated(AdnController controller) {
                    if (controller == null || aborted) {
                        onAdnDone(null);
                        return;
                    }
                    synchronized (LocalCacheFetchAdNode.this) {
                        controllers.add(controller);
                    }
                    controller.loadAd(new AdnLoadListener() {
                        @Override
                        public void onLoadSuccess(@NonNull AdTask adTask, @Nullable List<BaseAdAdapter> adapters) {
                            onAdnDone(adapters);
                        }

                        @Override
                        public void onLoadFailed(@NonNull AdTask adTask, @Nullable AdnController controller, @Nullable AdError error) {
                            onAdnDone(null);
                        }
                    });
                }
            });
        }
    }

    private void onAdnDone(@Nullable List<BaseAdAdapter> adapters) {
        synchronized (this) {
            if (adapters != null) {
                loadedAdapters.addAll(adapters);
            }
            pendingCount--;
            if (pendingCount > 0) {
                return;
            }
        }
        finish();
    }

    private void finish() {
        List<BaseAdAdapter> adapters;
        synchronized (this) {
            if (complete) {
                return;
            }
            complete = true;
            adapters = new ArrayList<>(loadedAdapters);
        }
        if (aborted) {
            return;
        }
        if (adapters.isEmpty()) {
            notifyError(mAdTask, null, AdError.NO_FILL);
        } else {
            notifySuccess(mAdTask, adapters);
        }
    }

    @Override
    public void abort(int reason) {
        aborted = true;
        List<AdnController> nodes;
        synchronized (this) {
            nodes = new ArrayList<>(controllers);
        }
        for (AdnController controller : nodes) {
            controller.onAbort(reason);
        }
    }

    @Override
    public void abortNodeImmediately() {
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

    @Override
    public synchronized List<BaseAdAdapter> getAdapters(boolean filterFloorPrice) {
        return new ArrayList<>(loadedAdapters);
    }
}
