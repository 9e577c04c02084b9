package placement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.request.AdLoadCallback;

/** Placement ads (type 1021): a load of several hands out one and keeps the rest for the next requests. */
@RunWith(RobolectricTestRunner.class)
public class PlacementAdLoaderTest {

    @Test
    public void theAdsOfOneLoadServeTheNextRequests() {
        BaseAdRequestConfig config = new BaseAdRequestConfig();
        config.setAdType(1021);
        config.setPosId("5566");
        config.setAdCount(2);
        List<Object> got = new ArrayList<>();
        AdLoadCallback<CAdData> callback = new AdLoadCallback<CAdData>() {
            public void onAdLoad(CAdData ad) { got.add(ad); }
            public void onAdFail(String errMsg) { got.add(errMsg); }
        };
        PlacementAdLoader.getInstance().loadAd(config, callback);
        shadowOf(Looper.getMainLooper()).idle();
        PlacementAdLoader.getInstance().loadAd(config, callback);
        assertEquals(2, got.size());
        assertNotSame(((CAdData) got.get(0)).getAdEntity(), ((CAdData) got.get(1)).getAdEntity());

        config.setPosId("");
        PlacementAdLoader.getInstance().loadAd(config, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(got.get(2)), got.get(2) instanceof String);
    }
}
