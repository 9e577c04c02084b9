package com.elravo.sdk.business.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.elravo.sdk.business.engine.AdEngine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SubscribeDownloadManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    private AdEngine start() throws Exception {
        AdEngine engine = new AdEngine(app, new JSONObject().put("global_config", new JSONObject()
                .put("hc_subscribe_switch", "1")
                .put("app_center_url", server.url("/appcenter").toString())));
        Thread.sleep(200);
        return engine;
    }

    @Test
    public void aStoredSubscribeRequestIsDownloadedAtTheNextStartOnWifi() throws Exception {
        server.start();
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        start();
        SubscribeDownloadManager.INSTANCE.onReceiveSubScribeRequest(new JSONObject().put("pkg_name", "com.book.reader"));

        start(); // next start, not on Wi-Fi: nothing is asked
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));

        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"pkg_name\":\"com.book.reader\","
                + "\"download_url\":\"" + server.url("/apk/reader.apk") + "\"}]}"));
        server.enqueue(new MockResponse().setBody("APK-BYTES"));
        setNetwork(ConnectivityManager.TYPE_WIFI);
        start();

        RecordedRequest ask = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/appcenter", ask.getPath());
        assertTrue(ask.getBody().readUtf8().contains("com.book.reader"));
        for (int i = 0; i < 50 && server.getRequestCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("/apk/reader.apk", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        File apk = new File(app.getFilesDir(), "noah_subscribe_apk/com.book.reader.apk");
        for (int i = 0; i < 100 && !apk.exists(); i++) {
            Thread.sleep(20);
        }
        assertEquals("APK-BYTES", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        start(); // within the install interval the next start asks nothing
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }
}
