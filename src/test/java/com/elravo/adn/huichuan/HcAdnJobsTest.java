package com.elravo.adn.huichuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravo.adn.huichuan.api.HcGlobalSettings;
import com.elravo.adn.huichuan.webview.BrowserActivity;
import com.elravo.adn.huichuan.webview.BrowserActivityImp;
import com.elravo.adn.base.web.js.jssdk.JsApiRequest;
import com.elravo.api.AdError;
import com.elravo.api.IAdInteractionListener;
import com.elravo.api.RequestInfo;
import com.elravo.api.SdkActivityImpManager;
import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.adn.AdnCreator;
import com.elravo.sdk.business.adn.BaseAdn;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.AdnLoadListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The Huichuan jobs as the mediation SDK starts them (AdnCreator makes the adn by name); the Huichuan
 * ad server is a MockWebServer on 127.0.0.1 reached through HcGlobalSettings' hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class HcAdnJobsTest {

    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", Base64.DEFAULT);

    private final MockWebServer server = new MockWebServer();
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private String actionType = "tab";
    private volatile boolean serverDown;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new AdEngine(app, null);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                hits.add(request.getPath());
                if (request.getPath().equals("/ad") && serverDown) {
                    return new MockResponse().setResponseCode(503);
                }
                if (request.getPath().equals("/ad")) {
                    return new MockResponse().setBody(answer(request.getBody().readUtf8()));
                }
                if (request.getPath().equals("/img.png")) {
                    return new MockResponse().setBody(new Buffer().write(PNG));
                }
                return new MockResponse();
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        new HcGlobalSettings.Builder().setAppContext(app).setUseHosts(true)
                .setHosts(new String[]{server.url("/ad").toString()}).init();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** One ad for the slot the request names, with its image and tracking URLs on this server. */
    private String answer(String requestJson) {
        try {
            String slotId = new JSONObject(requestJson).getJSONArray("ad_pos_info").getJSONObject(0).getString("slot_id");
            JSONObject ad = new JSONObject()
                    .put("ad_id", "ad-" + slotId).put("style", "1")
                    .put("ad_content", new JSONObject().put("title", "title of " + slotId).put("img_1", server.url("/img.png").toString()))
                    .put("ad_action", new JSONObject().put("action", "open").put("action_type", actionType))
                    .put("turl", new JSONArray().put(server.url("/landing").toString()))
                    .put("vurl", new JSONArray().put(server.url("/show").toString()))
                    .put("curl", new JSONArray().put(server.url("/click").toString()));
            return new JSONObject().put("code", "0").put("sid", "sid-1")
                    .put("slot_ad", new JSONArray().put(new JSONObject().put("slot_id", slotId).put("ad", new JSONArray().put(ad))))
                    .toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private BaseAdn load(int apiType, String slotId) throws Exception {
        Object[] loaded = loadResult(apiType, slotId);
        assertTrue("load failed: " + loaded[1], loaded[1] instanceof List);
        return (BaseAdn) loaded[0];
    }

    /** The adn AdnCreator made and what its load answered (the adapters, or the error). */
    private Object[] loadResult(int apiType, String slotId) throws Exception {
        AdnInfo info = new AdnInfo(new JSONObject().put("adn_id", 1).put("placement_id", slotId).put("api_type", apiType).put("ad_cnt", 1));
        AdTask task = new AdTask(AdEngine.getInstance(), "slot-" + apiType, 1, new RequestInfo());
        info.setSlotKey(task.getSlotKey());
        BaseAdn adn = AdnCreator.createAdnInstance(info, task);
        assertNotNull(adn);
        final List<Object> result = new ArrayList<>();
        adn.loadAd(new AdnLoadListener() {
            @Override
            public void onLoadSuccess(AdTask adTask, List<BaseAdAdapter> adapters) {
                result.add(adapters);
            }

            @Override
            public void onLoadFailed(AdTask adTask, AdnController controller, AdError error) {
                result.add("failed: " + error);
            }
        });
        waitFor(() -> !result.isEmpty());
        return new Object[]{adn, result.get(0)};
    }

    private interface Condition {
        boolean met();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.met());
    }

    @Test
    public void nativeAdLoadsBindsAndReportsImpressionAndClick() throws Exception {
        HcNativeAdn adn = (HcNativeAdn) load(1, "hc-native");
        BaseAdAdapter adapter = adn.getAdAdapters().get(0);
        assertEquals("title of hc-native", adapter.getAdData().getTitle());
        final List<String> events = new ArrayList<>();
        adapter.setInteractionListener(new Recorder(events));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup container = adn.getAdContainer(adapter, false);
        activity.setContentView(container);
        waitFor(() -> hits.contains("/show") && events.contains("shown"));

        container.performClick();
        waitFor(() -> hits.contains("/click") && events.contains("clicked"));
    }

    @Test
    public void splashShowsThePreloadedImageWithItsCountdown() throws Exception {
        HcSplashAdn adn = (HcSplashAdn) load(7, "hc-splash");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        adn.show(container);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup adView = (ViewGroup) container.getChildAt(0);
        assertNotNull(((ImageView) adView.getChildAt(0)).getDrawable());
        assertEquals("跳过 5", ((TextView) adView.getChildAt(1)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void rewardVideoPlaysInTheHostActivityGrantsTheRewardAndOpensTheDownloadDialog() throws Exception {
        actionType = "download";
        HcRewardedAdn adn = (HcRewardedAdn) load(6, "hc-reward");
        final List<String> events = new ArrayList<>();
        adn.getAdAdapters().get(0).setInteractionListener(new Recorder(events));

        adn.show();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        Activity host = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        assertTrue(events.toString(), events.contains("shown") && events.contains("event 3"));

        TextView action = findText(host.getWindow().getDecorView(), "查看详情");
        action.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    @Test
    public void jsBridgeCallReachesItsHandlerAndAnUnknownMethodAnswersAnError() {
        BrowserActivityImp page = new BrowserActivityImp();
        SdkActivityImpManager.register("page", page);
        Intent intent = new Intent(app, BrowserActivity.class).putExtra("data", "page").putExtra("url", "https://page.example/");
        Activity host = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        JsApiRequest bridge = (JsApiRequest) shadowOf(webView).getJavascriptInterface("noahJsBridge");

        bridge.invoke("biz.isSupportUCLink", "{}", 3);
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("noahJsBridgeCallback") && answer.contains("\\\"callbackId\\\":3") && answer.contains("OK"));

        bridge.invoke("biz.noSuchMethod", "{}", 4);
        shadowOf(Looper.getMainLooper()).idle();
        answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\\\"callbackId\\\":4") && answer.contains("INVALID_METHOD"));
    }

    @Test
    public void anAdServerErrorFailsTheLoad() throws Exception {
        serverDown = true;
        Object[] loaded = loadResult(1, "hc-native");
        assertTrue(String.valueOf(loaded[1]).startsWith("failed"));
        assertEquals(0, ((BaseAdn) loaded[0]).getAdAdapters().size());
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static class Recorder implements IAdInteractionListener {
        private final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        @Override
        public void onAdShown() {
            events.add("shown");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onAdEvent(int event, Object data) {
            events.add("event " + event);
        }

        @Override
        public void onDownloadStatusChanged(int status) {
        }
    }
}
