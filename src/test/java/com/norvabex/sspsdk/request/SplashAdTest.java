package com.norvabex.sspsdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQySplash;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyNativeImpl;
import com.norvabex.sspsdk.scheduler.ThreadPools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private volatile IQySplash splash;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void splashShowsItsCreativeCountsDownAndReportsShowAndTimeOver() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] mixer = new String[1];
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().startsWith("/mixer") ? mixer[0] : "picture");
            }
        });
        server.start();
        JSONObject ad = new JSONObject().put("duration", 3).put("creativeObject", new JSONObject()
                .put("renderType", "image").put("portraitUrl", server.url("/splash.jpg").toString()))
                .put("clickThroughUrl", "https://land.example/splash");
        mixer[0] = new JSONObject().put("adSlots", new JSONArray().put(new JSONObject()
                .put("ads", new JSONArray().put(ad)))).toString();
        IQYNative iqyNative = new QyNativeImpl(activity);
        NetworkConfig.setMixerUrl(server.url("/mixer").toString());

        iqyNative.loadSplashAd(QyAdSlot.newQyAdSlot().codeId("s1").adType(3).timeOut(8000).build(),
                new IQYNative.SplashAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        events.add("error " + code);
                    }

                    @Override
                    public void onTimeout() {
                        events.add("timeout");
                    }

                    @Override
                    public void onSplashAdLoad(IQySplash ad) {
                        splash = ad;
                    }
                });
        long deadline = System.currentTimeMillis() + 10000;
        while (splash == null && events.isEmpty()) {
            assertTrue(System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(events.toString(), splash != null);
        splash.setSplashInteractionListener(new IQySplash.IAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdSkip() {
                events.add("skip");
            }

            @Override
            public void onAdTimeOver() {
                events.add("time over");
            }
        });
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        container.addView(splash.getSplashView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ViewGroup) splash.getSplashView()).getChildAt(0) instanceof ImageView);
        shadowOf(ThreadPools.getEmptyViewLooper()).idleFor(Duration.ofMillis(1100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show]", events.toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("[show, time over]", events.toString());

        ViewGroup view = (ViewGroup) splash.getSplashView();
        touch(view.getChildAt(0));
        assertEquals("[show, time over, click]", events.toString());
        Thread.sleep(600);
        touch(view.findViewById(com.norvabex.sspsdk.R.id.qy_splash_countdown));
        assertEquals("[show, time over, click, skip]", events.toString());
    }

    private static void touch(android.view.View view) {
        android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0);
        view.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
