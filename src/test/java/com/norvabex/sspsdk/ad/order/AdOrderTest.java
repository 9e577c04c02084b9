package com.norvabex.sspsdk.ad.order;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdOrderTest {

    @Test
    public void aNetworkOrderWithoutCreativeGetsItsDefaults() throws Exception {
        JSONObject ad = new JSONObject().put("orderItemType", 8).put("adnCodeId", "gdt-r1");
        JSONObject answer = new JSONObject().put("adSlots", new JSONArray().put(new JSONObject().put("ads", new JSONArray().put(ad))));

        AdOrder order = new AdSlot2(new AdResponseInfo("p1", "r1", 0), answer).getAds().get(0);

        assertEquals("", order.getAppName());
        assertEquals("", order.getExitDialogTitle());
    }
}
