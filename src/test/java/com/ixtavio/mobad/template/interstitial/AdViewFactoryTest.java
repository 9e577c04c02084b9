package com.ixtavio.mobad.template.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.data.TemplateBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdViewFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private final AdData adData = (url, md5, width, height, listener) -> listener.deliver(1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

    private TemplateView.TemplateListener listener() {
        return (TemplateView.TemplateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TemplateView.TemplateListener.class}, (proxy, method, args) -> {
                    if (method.isDefault()) {
                        return InvocationHandler.invokeDefault(proxy, method, args);
                    }
                    calls.add(method.getName());
                    return null;
                });
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void imageInterstitialShowsTheAdAndReportsItsClose() {
        AdView view = AdViewFactory.createImageAd(context, 0, 1, adData, false);
        assertTrue(view instanceof PortraitAdView);
        view.setListener(listener());
        view.bindData(new TemplateBuilder().setSubtitle("Space Farm").setTitle("Grow crops").setBrand("Install").addImage("https://img/1.png", ""));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        texts(view, shown);
        assertTrue(shown.toString(), shown.contains("Space Farm") && shown.contains("Install"));
        assertTrue(((ImageView) view.getChildAt(0)).getDrawable() != null);

        view.getChildAt(2).performClick();
        assertEquals("[onStateChange, onViewFocus]", calls.toString());
    }

    @Test
    public void landscapeLayoutTypeGivesTheLandscapeView() {
        assertTrue(AdViewFactory.createVideoAd(context, 1, false, adData) instanceof LandscapeAdView);
    }
}
