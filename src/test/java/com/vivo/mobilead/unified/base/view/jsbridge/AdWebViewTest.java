package com.vivo.mobilead.unified.base.view.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.WebComponent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad page's call through the JS interface "nativeGlobal" reaches AdWebView's handler, which answers the page. */
@RunWith(RobolectricTestRunner.class)
public class AdWebViewTest {

    @Test
    public void pageAsksForTheAdsDataAndGetsItBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdWebView webView = new AdWebView(activity, false);
        AdItem ad = new AdItem("vv02", "ad-1", null, null);
        ad.setWebComponent(new WebComponent("https://ads.invalid/page", "{\"title\":\"t\"}"), new AdConfig(true));
        webView.loadAd(ad, "reward");
        assertEquals("https://ads.invalid/page", shadowOf(webView).getLastLoadedUrl());

        JsInterface bridge = (JsInterface) shadowOf(webView).getJavascriptInterface("nativeGlobal");
        bridge.getAdsData("{\"callbackId\":\"cb7\",\"data\":{}}");
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:JSBridge._handleMessageFromApp("));
        JSONObject message = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        assertTrue(message.toString(), message.toString().contains("cb7"));
        assertTrue(message.toString(), message.toString().contains("\"title\":\"t\""));
    }
}
