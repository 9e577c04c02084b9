package com.vivo.mobilead.unified.base.view.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.AdItemData;
import com.vivo.ad.ui.card.DrawableFactory;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.widget.AdActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Each of the four feed cards shows the ad's title, image and button, and reports a click with its area. */
@RunWith(RobolectricTestRunner.class)
public class CardViewsTest {

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void cardsBindTheAdAndReportClickAreas() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File image = new File(activity.getCacheDir(), "material.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<Function<Activity, BaseAdCardView>> cards = List.of(LargeImageCardView::new, SmallImageCardView::new,
                SmallImageTextCardView::new, SmallTextCardView::new);
        for (Function<Activity, BaseAdCardView> make : cards) {
            BaseAdCardView card = make.apply(activity);
            List<Integer> areas = new ArrayList<>();
            card.setOnADWidgetClickListener((view, info) -> areas.add(info.getClickArea()));
            card.setAdData(new AdItemData("Title of ad", "About it", "Open", image.getPath(), 1), new AdParams.Builder("vv03").build());
            String name = card.getClass().getSimpleName();

            List<View> views = new ArrayList<>();
            collect(card, views);
            AdActionButton button = null;
            boolean title = false;
            boolean imageShown = false;
            for (View v : views) {
                if (v instanceof AdActionButton) button = (AdActionButton) v;
                else if (v instanceof TextView && "Title of ad".contentEquals(((TextView) v).getText())) title = true;
                if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) imageShown = true;
            }
            assertTrue(name, title);
            assertTrue(name, imageShown);
            assertNotNull(name, button);
            assertEquals(name, "Open", button.getText().toString());
            button.performClick();
            card.materialContainer.performClick();
            assertEquals(name, List.of(9, 8), areas);
            assertEquals(name, Boolean.TRUE, card.getMaterialResult());
        }
    }

    @Test
    public void topAndBottomRoundedDrawablesRoundTheirOwnTwoCorners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        float[] top = ((GradientDrawable) DrawableFactory.createTopRoundedDrawable(activity, 4, "#FFFFFF")).getCornerRadii();
        float[] bottom = ((GradientDrawable) DrawableFactory.createBottomRoundedDrawable(activity, 4, "#FFFFFF")).getCornerRadii();
        float r = top[0];
        assertTrue(r > 0);
        assertArrayEquals(new float[]{r, r, r, r, 0, 0, 0, 0}, top, 0);
        assertArrayEquals(new float[]{0, 0, 0, 0, r, r, r, r}, bottom, 0);
    }
}
