package com.elravo.adn.huichuan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pair;

import com.elravo.adn.extend.utils.ImageUtils;
import com.elravo.adn.huichuan.constant.HCAdError;
import com.elravo.adn.huichuan.view.splash.SplashAdView;
import com.elravo.sdk.business.engine.AdEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class SplashImagePreloaderTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void keepsEveryImageAndListsTheOnesThatFailed() throws Exception {
        new AdEngine(RuntimeEnvironment.getApplication(), null);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals("/image.png")
                        ? new MockResponse().setBody(new Buffer().write(new byte[]{1, 2, 3}))
                        : new MockResponse().setResponseCode(404);
            }
        });
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        final String image = server.url("/image.png").toString();
        final String second = server.url("/second.png").toString();
        final HCAdError[] reported = new HCAdError[1];
        SplashAdView ad = new SplashAdView() {
            public String getImageUrl() { return image; }
            public String getSecondImageUrl() { return second; }
            public String getCustomImageUrl() { return null; }
            public String getIconUrl() { return null; }
            public boolean hasIcon() { return false; }
            public boolean hasCustomImage() { return false; }
            public void notifyError(HCAdError error) { reported[0] = error; }
        };
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] success = {true};
        final List<?>[] failed = new List<?>[1];
        SplashImagePreloader.preloadSplashImages(ad, RuntimeEnvironment.getApplication(),
                new ResultCallback<List<Pair<String, String>>>() {
                    @Override
                    public void onResult(boolean ok, List<Pair<String, String>> failList) {
                        success[0] = ok;
                        failed[0] = failList;
                        done.countDown();
                    }
                });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertFalse(success[0]);
        assertEquals(1, failed[0].size());
        assertEquals(second, ((Pair<?, ?>) failed[0].get(0)).first);
        assertEquals(HCAdError.AD_IMAGE_DOWNLOAD_ERROR, reported[0]);
        assertTrue(new File(ImageUtils.getLocalPath(RuntimeEnvironment.getApplication(), image)).exists());
        assertFalse(new File(ImageUtils.getLocalPath(RuntimeEnvironment.getApplication(), second)).exists());
    }
}
