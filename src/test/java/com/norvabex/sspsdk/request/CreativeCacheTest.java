package com.norvabex.sspsdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.player2.CacheManager;
import com.norvabex.sspsdk.storage.AdPreferences;
import com.norvabex.sspsdk.util.AppContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class CreativeCacheTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static byte[] zip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write("<html>ad</html>".getBytes("UTF-8"));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    @Test
    public void prefetchKeepsAtMostSevenImagesAndUnzipsTheHtmlCreative() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // the cache keeps the folder of the application it was made in: make it afresh
        java.lang.reflect.Field instance = CacheManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        final byte[] zip = zip();
        final StringBuilder mixer = new StringBuilder();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/mixer")) {
                    return new MockResponse().setBody(mixer.toString());
                }
                if (path.startsWith("/c.zip")) {
                    return new MockResponse().setBody(new Buffer().write(zip));
                }
                return new MockResponse().setBody("image " + path);
            }
        });
        server.start();
        JSONArray ads = new JSONArray();
        for (int i = 0; i < 9; i++) {
            ads.put(new JSONObject().put("orderItemId", "o" + i).put("creativeObject", new JSONObject()
                    .put("renderType", "image").put("portraitUrl", server.url("/img" + i + ".jpg").toString())));
        }
        ads.put(new JSONObject().put("orderItemId", "h").put("creativeObject", new JSONObject()
                .put("renderType", "html").put("dynamicUrl", server.url("/c.zip").toString())));
        long now = System.currentTimeMillis() / 1000;
        JSONObject slot = new JSONObject().put("orderItemStartTime", now - 60).put("orderItemEndTime", now + 3600)
                .put("ads", ads);
        mixer.append(new JSONObject().put("adSlots", new JSONArray().put(slot)));
        NetworkConfig.setMixerUrl(server.url("/mixer").toString());

        SplashAdProvider.prefetchSplashAd(QyAdSlot.newQyAdSlot().codeId("s1").adType(3).build(), 0);

        File root = WebViewUtils.getCacheDir(app);
        File html = new File(root, "html");
        long deadline = System.currentTimeMillis() + 15000;
        while (server.getRequestCount() < 11 || !new File(html, "index.html").exists() && !unpacked(html)) {
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
        Thread.sleep(500);
        File[] images = new File(root, "image").listFiles((dir, name) -> !name.endsWith(".cdf"));
        assertEquals(7, images.length);
        assertTrue(unpacked(html));
        assertFalse(AdPreferences.getInstance(app).getCacheString("csar").isEmpty());
    }

    private static boolean unpacked(File html) {
        File[] dirs = html.listFiles(File::isDirectory);
        return dirs != null && dirs.length == 1 && new File(dirs[0], "index.html").exists()
                && html.listFiles((dir, name) -> name.endsWith(".zip")).length == 0;
    }
}
