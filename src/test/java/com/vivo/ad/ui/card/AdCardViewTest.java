package com.vivo.ad.ui.card;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The reward end page's app card: the ad's button text, and a click on the button and on the card with their areas. */
@RunWith(RobolectricTestRunner.class)
public class AdCardViewTest {

    @Test
    public void bindsTheAdAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdCardView card = new AdCardView(activity);
        AdData ad = new AdData("Game", "Play it", "Install", new AppInfo("com.example.game", null).setDetails("Game", "Dev", "1.0"));
        card.bindAdWidgets(ad, "reward");
        List<Integer> areas = new ArrayList<>();
        card.setBtnClick((view, info) -> areas.add(info.getClickArea()));
        card.bindClickListener(ad, (view, info) -> areas.add(info.getClickArea()));

        assertEquals("Install", card.getButtonView().getText().toString());
        card.getButtonView().performClick();
        card.performClick();
        assertEquals(List.of(9, 0), areas);
    }
}
