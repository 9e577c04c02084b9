package com.ixtavio.mobad.template.bottomcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.ixtavio.mobad.core.display.AdDisplayInfo;
import com.ixtavio.mobad.template.cmn.ColorChangeListener;
import com.ixtavio.mobad.template.cmn.PlayStatus;
import com.ixtavio.mobad.template.data.TemplateBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private long position;
    private final List<Float> volumes = new ArrayList<>();

    /** The SDK's player: a plain view, 15 s long, at the test's position. */
    private final AdDisplayInfo player = new AdDisplayInfo() {
        @Override
        public View createMediaView() {
            return new View(context);
        }

        @Override
        public long getDuration() {
            return 15000;
        }

        @Override
        public long getPosition() {
            return position;
        }

        @Override
        public void setVolume(float volume) {
            volumes.add(volume);
        }
    };

    @Test
    public void bottomCardTakesItsAccentColorAtItsStepAndTheVolumeSwitchMutes() {
        RewardVideoVerticalWhiteView view = new RewardVideoVerticalWhiteView(context, null, player, false);
        final List<Integer> colors = new ArrayList<>();
        final List<Long> reported = new ArrayList<>();
        view.setActionListener(new ColorChangeListener() {
            @Override
            public void onColorChanged(int color) {
                colors.add(color);
            }
        });
        view.setListener((pos, duration) -> reported.add(pos));
        view.setMaterialData(new TemplateBuilder().setSubtitle("Space Farm").setTitle("Grow crops").addImage("https://img/1.png", "").build());

        position = 2000;
        view.setPlayStatus(PlayStatus.START);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", colors.toString());

        position = 3500;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Integer.valueOf(Color.parseColor("#1AB883")), colors.get(0));
        assertEquals(Long.valueOf(3500), reported.get(reported.size() - 1));

        view.volumeView.performClick();
        assertEquals("[0.0]", volumes.toString());
    }
}
