/*
 * A process-wide singleton that forwards each call to the AdConfigService instance captured when
 * it is built, and keeps no state of its own. The only added step is in updateCache, which derives
 * a cache key from the task through CachedResponseStore and then passes both the task and the key
 * to fetchConfig.
 */
package com.elravo.sdk.business.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.engine.AdTask;

import java.util.List;
import java.util.Map;

public class AdCacheManager2 {
    private final AdConfigService delegate;

    /**
     * The holder class is initialized only when getInstance first reads INSTANCE, so the JVM
     * creates the single instance lazily and exactly once.
     */
    private static class SingletonHolder {
        static AdCacheManager2 INSTANCE = new AdCacheManager2();
    }

    public static AdCacheManager2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AdCacheManager2() {
        delegate = AdConfigService.getInstance();
    }

    @NonNull
    public List<BaseAdAdapter> filterAds(@NonNull List<BaseAdAdapter> adapters) {
        return delegate.removeBlockedAdns(adapters);
    }

    @Nullable
    public String resolveTemplate(String templateId, Map<String, String> conditions) {
        return delegate.queryRemote(templateId, conditions);
    }

    public boolean isAdAvailable(BaseAdAdapter adapter) {
        return delegate.isAdnBlocked(adapter);
    }

    public void updateCache(@NonNull AdTask task) {
        // The key is computed here so that the delegate receives the task and its key together.
        String key = CachedResponseStore.buildCacheKey(task);
        delegate.fetchConfig(task, key);
    }
}
