package com.elravo.sdk.business.cache;

import static org.junit.Assert.assertEquals;

import com.elravo.sdk.business.config.server.AdnInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemoryAdCacheTest {

    /** A placement keeps as many ads as its adn's cache count, the best paid first. */
    @Test
    public void aPlacementKeepsItsAdnsCacheCountOfAdsBestPaidFirst() throws Exception {
        AdnInfo adnInfo = new AdnInfo(new JSONObject("{'placement_id':'p1','cache_count':2}"));
        MemoryAdCache cache = new MemoryAdCache();
        for (double price : new double[]{1, 3, 2}) {
            cache.putAd(new CachedAd.Builder<String>().setPlacementId("p1").setPrice(price)
                    .setCacheType(adnInfo.getCacheType()).setExpireTime(System.currentTimeMillis() + 60_000).build());
        }
        List<CachedAd> kept = cache.getAllAds("p1");
        assertEquals(2, kept.size());
        assertEquals(3, kept.get(0).getPrice(), 0);
        assertEquals(2, kept.get(1).getPrice(), 0);
    }
}
