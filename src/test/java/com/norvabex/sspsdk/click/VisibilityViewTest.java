package com.norvabex.sspsdk.click;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.norvabex.sspsdk.scheduler.ThreadPools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class VisibilityViewTest {

    @Test
    public void adShownOverHalfItsAreaIsReportedOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View ad = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 200);
        params.topMargin = activity.getResources().getDisplayMetrics().heightPixels - 50; // a quarter on screen
        root.addView(ad, params);
        ExposureConfig config = new ExposureConfig.ExposureConfigBuilder().setView(ad).build();
        VisibilityView visibility = new VisibilityView(activity, config);
        final AtomicInteger exposures = new AtomicInteger();
        visibility.setListener(new VisibilityView.VisibilityListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onHidden() {
            }

            @Override
            public void onExposure(ExposureConfig c) {
                exposures.incrementAndGet();
            }

            @Override
            public void onWindowFocusChanged(boolean windowFocused) {
            }
        });
        root.addView(visibility);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        visibility.setTrackingEnabled(true);
        poll();
        assertEquals(0, exposures.get());

        params.topMargin = 0;
        ad.setLayoutParams(params);
        shadowOf(Looper.getMainLooper()).idle();
        poll();
        poll();
        assertEquals(1, exposures.get());
        assertEquals("200_200", config.getSize());
    }

    private static void poll() {
        shadowOf(ThreadPools.getEmptyViewLooper()).idleFor(Duration.ofMillis(1100));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
