package com.norvabex.sspsdk.clickhandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ad.order.AdResponseInfo;
import com.norvabex.sspsdk.ad.order.AdSlot2;
import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.component.webview.QyWebViewDataBean;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.ssp.activity.QyDetailPageActivityNew;
import com.norvabex.sspsdk.util.AppContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ClickDispatcherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private AdOrder order(String clickThroughType, String clickUrl) throws Exception {
        AdResponseInfo info = new AdResponseInfo("k1", "r1", 1);
        info.setType(AdType.BANNER);
        JSONObject creative = new JSONObject().put("url", "https://cdn.example/b.jpg").put("title", "Game")
                .put("apkName", "com.example.game").put("deeplink", "game://open");
        JSONObject ad = new JSONObject().put("templateType", "banner_pic").put("creativeObject", creative)
                .put("clickThroughType", clickThroughType).put("clickThroughUrl", clickUrl);
        JSONObject slot = new JSONObject().put("ads", new JSONArray().put(ad));
        return new AdSlot2(info, new JSONObject().put("adSlots", new JSONArray().put(slot))).getAds().get(0);
    }

    private static ClickBean click(ClickArea area, int clickType) {
        ClickBean bean = new ClickBean.ClickBeanBuilder().setClickArea(area).build();
        bean.setClickType(clickType);
        return bean;
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void webOrderOpensTheLandingPageAndDeeplinkFallsBackToItWhenNothingResolves() throws Exception {
        AppContext.init(app);
        assertEquals(1, ClickDispatcher.dispatchClick(app, order("0", "https://land.example/p"), click(ClickArea.GRAPHIC, 0)));
        Intent page = nextActivity();
        assertEquals(QyDetailPageActivityNew.class.getName(), page.getComponent().getClassName());
        assertEquals("https://land.example/p", ((QyWebViewDataBean) page.getSerializableExtra("dataBean")).getUrl());
        QyDetailPageActivityNew landing = Robolectric.buildActivity(QyDetailPageActivityNew.class, page).setup().get();
        assertEquals("Game", ((TextView) landing.findViewById(R.id.qy_detail_title)).getText().toString());
        assertEquals("https://land.example/p", shadowOf((WebView) landing.findViewById(R.id.qy_detail_web_view)).getLastLoadedUrl());

        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(game);
        AdOrder deeplinkOrder = order("14", "https://land.example/d");
        assertEquals(1, ClickDispatcher.dispatchClick(app, deeplinkOrder, click(ClickArea.GRAPHIC, 0)));
        assertEquals(QyDetailPageActivityNew.class.getName(), nextActivity().getComponent().getClassName());

        ComponentName handler = new ComponentName("com.example.game", "com.example.game.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("game");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
        assertEquals(4, ClickDispatcher.dispatchClick(app, deeplinkOrder, click(ClickArea.GRAPHIC, 0)));
        Intent deeplink = nextActivity();
        assertEquals(Uri.parse("game://open"), deeplink.getData());
        assertEquals("com.example.game", deeplink.getPackage());
    }

    @Test
    public void apkOrderStartsTheDownloadFromItsUrl() throws Exception {
        AppContext.init(app);
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        AdOrder apk = order("11", server.url("/other.apk").toString());
        ClickBean bean = click(ClickArea.BUTTON, 5);
        bean.setTag("com.example.other");

        assertEquals(2, ClickDispatcher.dispatchClick(app, apk, bean));
        assertNotNull(server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS));
        assertTrue(server.getRequestCount() >= 1);
    }
}
