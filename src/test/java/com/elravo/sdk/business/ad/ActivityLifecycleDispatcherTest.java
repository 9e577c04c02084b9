package com.elravo.sdk.business.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elravo.sdk.business.engine.AdEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleDispatcherTest {

    @Test
    public void aListenerHearsTheResumeAndDestroyOfTheAppsActivitiesOnceTheEngineIsSetUp() {
        new AdEngine(RuntimeEnvironment.getApplication(), null);
        List<String> heard = new ArrayList<>();
        ActivityLifecycleDispatcher.ActivityLifecycleListener listener = new ActivityLifecycleDispatcher.ActivityLifecycleListener() {
            @Override
            public void onActivityResumed(Activity activity) {
                heard.add("resumed");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                heard.add("destroyed");
            }
        };
        ActivityLifecycleDispatcher.getInstance().addListener(listener);
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().stop().destroy();

        assertEquals(List.of("resumed", "destroyed"), heard);
    }
}
