package com.elravo.adn.extend;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.adn.extend.view.banner.SplashBannerLayout;
import com.elravo.adn.extend.view.multiplebtn.MultipleBtnView;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultipleBtnViewTest {

    private final List<String> clicks = new ArrayList<>();

    private MultipleBtnView create(Activity activity, int count, String... texts) {
        MultipleBtnView.Params params = new MultipleBtnView.Params();
        params.context = activity;
        params.btnCount = count;
        params.btnTexts = texts;
        params.btnClickData = new String[texts.length];
        for (int i = 0; i < texts.length; i++) {
            params.btnClickData[i] = "data" + i;
        }
        params.callback = new InteractiveCallback() {
            public void onShake(ShakeParams p) { }
            public void onMultipleBtnClick(String data, int index) { clicks.add(index + ":" + data); }
            public void onSlideUnlock() { }
            public String getInteractTipText() { return null; }
        };
        return new MultipleBtnView(params);
    }

    @Test
    public void showsTheConfiguredButtonsOrFallsBackToTheDefaultBanner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AdEngine(activity.getApplication(), null);

        MultipleBtnView view = create(activity, 2, "Open", "Get");
        View second = view.findViewById(ResourceUtil.getId("noah_btnItem2"));
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.GONE, view.findViewById(ResourceUtil.getId("noah_btnItem3")).getVisibility());
        assertEquals("Get", ((TextView) second.findViewById(ResourceUtil.getId("noah_tvShow"))).getText().toString());
        second.performClick();
        assertEquals("[1:data1]", clicks.toString());

        MultipleBtnView invalid = create(activity, 2, "Open", "");
        LinearLayout container = invalid.findViewById(ResourceUtil.getId("noah_llContainer"));
        View banner = container.getChildAt(container.getChildCount() - 1);
        assertEquals(SplashBannerLayout.class, banner.getClass());
        ((ViewGroup) banner).getChildAt(0).performClick();
        assertEquals("[1:data1, 0:data0]", clicks.toString());
    }

    @Test
    public void moreButtonsThanTheLayoutHoldsShowTheFirstThree() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AdEngine(activity.getApplication(), null);

        MultipleBtnView view = create(activity, 4, "A", "B", "C", "D");
        View third = view.findViewById(ResourceUtil.getId("noah_btnItem3"));
        assertEquals(View.VISIBLE, third.getVisibility());
        third.performClick();
        assertEquals("[2:data2]", clicks.toString());
    }
}
