package com.android.base.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pages of the Navigator's stack hear when they are shown and hidden. */
@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {

    public static class FirstPage extends BaseFragment {
        final List<String> events = new ArrayList<>();

        @Override
        public int layoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onInit() {
        }

        @Override
        public void onShown() {
            super.onShown();
            events.add("shown");
        }

        @Override
        public void onHidden() {
            events.add("hidden");
        }
    }

    public static class SecondPage extends FirstPage {
    }

    @Test
    public void aCoveredPageIsHiddenUntilUncoveredAndTheTopPageFollowsTheActivity() throws Exception {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();
        FirstPage first = new FirstPage();
        SecondPage second = new SecondPage();

        activity.navigator.open(first, android.R.id.content);
        shadowOf(Looper.getMainLooper()).idle();
        activity.navigator.open(second, android.R.id.content);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        second.close();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("shown", "hidden", "shown"), first.events);
        assertEquals(Arrays.asList("shown", "hidden", "shown", "hidden"), second.events);
    }
}
