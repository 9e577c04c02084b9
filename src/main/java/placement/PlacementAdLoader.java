package placement;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataKSTemplate;
import com.meltezo.adsdkgroup.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.request.AdLoadCallback;

/**
 * Loads Kuaishou feed ads for placements (ad type 1021): per position it keeps the ads a load brought
 * beyond the one asked for, and hands them out before loading again.
 */
public class PlacementAdLoader {
    private static final PlacementAdLoader INSTANCE = new PlacementAdLoader();

    private final Map<String, List<KsFeedAd>> ads = new HashMap<>();

    private PlacementAdLoader() {
    }

    public static PlacementAdLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void loadAd(@NonNull BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        List<KsFeedAd> cached = ads.get(config.getPosId());
        if (ListUtils.isNotEmpty(cached)) {
            if (callback != null) callback.onAdLoad(new CAdDataKSTemplate(cached.remove(0), config));
            return;
        }
        KsAdSDK.getLoadManager().loadConfigFeed(CAdDataKSTemplate.scene(config), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) callback.onAdFail("load ks placement ad fail " + code + msg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                synchronized (PlacementAdLoader.this) {
                    if (!ListUtils.isNotEmpty(list)) {
                        if (callback != null) callback.onAdFail("no ks placement ad");
                        return;
                    }
                    List<KsFeedAd> rest = new ArrayList<>(list);
                    KsFeedAd first = rest.remove(0);
                    ads.put(config.getPosId(), rest);
                    if (callback != null) callback.onAdLoad(new CAdDataKSTemplate(first, config));
                }
            }
        });
    }
}
