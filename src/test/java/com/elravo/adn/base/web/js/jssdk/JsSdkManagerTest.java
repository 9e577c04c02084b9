package com.elravo.adn.base.web.js.jssdk;

import static org.junit.Assert.assertEquals;

import com.elravo.adn.base.web.js.jssdk.handler.JsApiHandler;
import com.elravo.adn.huichuan.js.NoahJsBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsSdkManagerTest {

    private final List<String> results = new ArrayList<>();

    private final IJsApiInterface page = pageAt("https://page.example/a");

    /** A page at the url whose call results go to {@link #results}. */
    private IJsApiInterface pageAt(final String url) {
        return new IJsApiInterface() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public void onJsApiResult(int callbackId, String result) {
                results.add(result);
            }
        };
    }

    @Test
    public void callReachesItsHandlerAndUnknownMethodAnswersAnError() throws Exception {
        JsSdkManager.getInstance().setThreadExecutor(null); // another test may have left NoahJsBridge's executor in the singleton
        JsSdkManager.getInstance().registerHandlers(new String[]{"test.echo"}, () -> new JsApiHandler() {
            @Override
            public boolean shouldIntercept(String method) {
                return false;
            }

            @Override
            public boolean checkPermission(String method, String pageParams, String clientParams) {
                return JsSdkManager.getInstance().checkPermission(method, pageParams, clientParams);
            }

            @Override
            public String execute(String method, JSONObject args, int callbackId, String url, EventReporter reporter) {
                reporter.report(new JSApiResult(JSApiResult.JsResultStatus.OK, args.optString("text") + "@" + url));
                return "";
            }
        });
        JsApiRequest request = JsSdkManager.getInstance().attach(page, page.hashCode());

        request.invoke("test.echo", "{\"text\":\"hi\"}", 7);
        request.invoke("test.nothing", "{}", 8);

        JSONObject ok = new JSONObject(results.get(0));
        assertEquals(7, ok.getInt("callbackId"));
        assertEquals("OK", ok.getString("status"));
        assertEquals("hi@https://page.example/a", ok.getString("result"));
        JSONObject error = new JSONObject(results.get(1));
        assertEquals(8, error.getInt("callbackId"));
        assertEquals("INVALID_METHOD", error.getString("status"));
    }

    @Test
    public void noahBridgeAnswersHttpsPagesOnly() throws Exception {
        NoahJsBridge.getInstance();
        JsSdkManager.getInstance().setThreadExecutor(null);
        IJsApiInterface plainPage = pageAt("http://page.example/a");

        JsSdkManager.getInstance().attach(plainPage, plainPage.hashCode()).invoke("base.copyToClipboard", "{\"text\":\"hi\",\"toast\":\"0\"}", 1);
        JsSdkManager.getInstance().attach(page, page.hashCode()).invoke("base.copyToClipboard", "{\"text\":\"hi\",\"toast\":\"0\"}", 2);

        assertEquals("NO_PERMISSION", new JSONObject(results.get(0)).getString("status"));
        assertEquals("OK", new JSONObject(results.get(1)).getString("status"));
    }
}
