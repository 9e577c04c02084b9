package com.ixtavio.mobad.template.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.core.display.AdDisplayInfo;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.data.TemplateBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TemplateFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private final List<String> loaded = new ArrayList<>();
    /** The SDK's image provider: every image is a 5x3 bitmap. */
    private final AdData adData = (url, md5, width, height, listener) -> {
        loaded.add(url);
        listener.deliver(0, Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888));
    };

    /** Records the listener's own callbacks; the other names run their default routing. */
    private TemplateView.TemplateListener listener() {
        return (TemplateView.TemplateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TemplateView.TemplateListener.class}, (proxy, method, args) -> {
                    if (method.isDefault()) {
                        return InvocationHandler.invokeDefault(proxy, method, args);
                    }
                    calls.add(method.getName() + (args != null && args[0] instanceof Integer ? "(" + args[0] + ")" : ""));
                    return null;
                });
    }

    private TemplateView create(int id) {
        return new TemplateFactory2().createTemplate(context, id, c -> null, listener(), adData, (url, callback) -> callback.onResult(false, null));
    }

    private TemplateView createBottomCard(int id) {
        return new AltTemplateFactory().createTemplate(context, id, c -> null, listener(), adData, (url, callback) -> callback.onResult(false, null));
    }

    private static TemplateBuilder ad() {
        return new TemplateBuilder().setTitle("Grow crops on Mars").setSubtitle("Space Farm").addImage("https://img/1.png", "m1")
                .setBackground("https://img/icon.png", "").setEndCard("https://video/1.mp4", "");
    }

    private static void collect(View view, List<String> texts, List<ImageView> images) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView) {
            images.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, images);
            }
        }
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void assertShowsAd(TemplateView template) {
        template.bindData(ad());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        List<ImageView> images = new ArrayList<>();
        collect(template.getView(), texts, images);
        assertTrue(texts.toString(), texts.contains("Grow crops on Mars") || texts.contains("Space Farm"));
        assertTrue(loaded.toString(), !loaded.isEmpty());
        boolean shown = false;
        for (ImageView image : images) {
            shown |= image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 5;
        }
        assertTrue("image shown", shown);
        clickable(template.getView()).performClick();
        assertTrue(calls.toString(), calls.contains("onViewSwipe"));
    }

    @Test
    public void bigImageTemplateShowsTheAdAndReportsTheClick() {
        assertShowsAd(create(116));
        assertTrue(calls.toString(), calls.contains("onResume"));
    }

    @Test
    public void blockTemplateShowsTheAdAndReportsTheClick() {
        assertShowsAd(create(106));
    }

    @Test
    public void bottomCardTemplateShowsTheAdAndReportsTheClick() {
        assertShowsAd(createBottomCard(2028));
    }

    /** A block id with video (BlockFactory13) plays the SDK's player: its countdown and reported time follow the player's position. */
    @Test
    public void videoBlockTemplateFollowsThePlayer() {
        AdDisplayInfo player = new AdDisplayInfo() {
            public View createMediaView() { return new View(context); }
            public long getDuration() { return 15000; }
            public long getPosition() { return 4000; }
            public void setVolume(float volume) { }
        };
        TemplateView template = new TemplateFactory2().createTemplate(context, 115, c -> player, listener(), adData, (url, callback) -> callback.onResult(false, null));
        template.bindData(ad());
        template.render();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> texts = new ArrayList<>();
        collect(template.getView(), texts, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("11"));
        assertTrue(calls.toString(), calls.contains("reportPlayTime"));
    }

    @Test
    public void adWithoutImagesFailsTheRender() {
        create(116).bindData(new TemplateBuilder().setTitle("no image"));
        assertEquals("[onProgress(1)]", calls.toString());
    }

    @Test
    public void unknownTemplateIdGivesNoTemplate() {
        assertNull(create(5));
        assertNull(createBottomCard(116));
    }
}
