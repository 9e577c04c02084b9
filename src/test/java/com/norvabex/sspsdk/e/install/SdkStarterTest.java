package com.norvabex.sspsdk.e.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.norvabex.sspsdk.remote.SimulatorDetectService;
import com.norvabex.sspsdk.scheduler.ThreadPools;
import com.norvabex.sspsdk.storage.AdPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SdkStarterTest {

    @Test
    public void startScansAppsStoresTheUserAgentAndRunsTheSimulatorCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdPreferences prefs = AdPreferences.getInstance(app);
        prefs.putString("simdw", "1");
        ComponentName service = new ComponentName(app, SimulatorDetectService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(service,
                new SimulatorDetectService().onBind(null));

        // the SDK starts once a process: another test's start must not hide this one
        java.lang.reflect.Field started = SdkStarter.class.getDeclaredField("started");
        started.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) started.get(null)).set(false);
        SdkStarter.start(app);
        shadowOf(ThreadPools.getEmptyViewLooper()).idleFor(Duration.ofMillis(600));
        long deadline = System.currentTimeMillis() + 5000;
        while (prefs.getString("dapl").isEmpty() || prefs.getString("dsua").isEmpty()) {
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
        assertTrue(prefs.getString("dapl").contains(app.getPackageName()));

        assertTrue(prefs.getString("simlt").isEmpty());
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("false", prefs.getString("isim"));
        assertFalse(prefs.getString("simlt").isEmpty());
    }
}
