package com.ixtavio.mob.template.dynamic.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavio.mob.template.dynamic.sdk.callback.ActionCallback;
import com.ixtavio.mob.template.dynamic.sdk.callback.ViewLoadCallback;
import com.ixtavio.mob.template.dynamic.sdk.data.MaterialItem;
import com.ixtavio.mob.template.dynamic.sdk.data.MaterialList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineManagerTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    private static final String SCENE = "{\"rootView\":{\"type\":\"Flex\",\"width\":\"match\",\"height\":120,\"flexDirection\":\"column\",\"children\":["
            + "{\"type\":\"Text\",\"key\":\"KEY_AD_TITLE\",\"textSize\":16},"
            + "{\"type\":\"Image\",\"key\":\"KEY_AD_IMAGE\",\"width\":60,\"height\":40,\"action\":\"ACTION_AD_CLICK\"},"
            + "{\"type\":\"ChooseButton\",\"key\":\"KEY_MUTE_VISIBLE\",\"action\":\"ACTION_SOUND_CLICK\"}]}}";

    /** Result of one load: the scene, or the error code. */
    private static class Result implements ViewLoadCallback {
        Scene scene;
        Integer code;
        int calls;

        @Override
        public void onLoaded(Scene scene) {
            this.scene = scene;
            calls++;
        }

        @Override
        public void onLoadFailed(int errCode, String errMsg) {
            code = errCode;
            calls++;
        }
    }

    private File template(String manifest) throws Exception {
        File dir = tmp.newFolder();
        if (manifest != null) {
            Files.write(new File(dir, "Manifest.json").toPath(), manifest.getBytes(StandardCharsets.UTF_8));
        }
        return dir;
    }

    private Result load(File dir, int index, Map<String, Object> data) throws Exception {
        Result result = new Result();
        EngineManager.getInstance().loadView(context, dir.getPath(), index, data, false, result);
        for (int i = 0; i < 300 && result.calls == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    private static MaterialList image(String url) {
        return new MaterialList(Collections.singletonList(new MaterialItem(url, "")));
    }

    @Test
    public void loadViewBuildsSceneFillsDataAndDispatchesClicks() throws Exception {
        File dir = template("{\"scenes\":[" + SCENE + "]}");
        Bitmap picture = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "pic.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("KEY_AD_TITLE", "Great game");
        data.put("KEY_AD_IMAGE", image("pic.png"));
        data.put("KEY_MUTE_VISIBLE", 0);

        Result result = load(dir, 0, data);
        assertNull(result.code);
        ViewGroup root = (ViewGroup) result.scene.getView();
        assertEquals(3, root.getChildCount());
        assertEquals("Great game", ((TextView) root.getChildAt(0)).getText().toString());
        ImageView imageView = (ImageView) root.getChildAt(1);
        for (int i = 0; i < 300 && imageView.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(8, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth());

        final List<String> clicks = new ArrayList<>();
        result.scene.setActionCallback(new ActionCallback() {
            @Override
            public void onAdClick(View view, int[] coordinates) {
                clicks.add("ad");
            }

            @Override
            public void onSoundClick(View view, int[] coordinates, boolean isCurrentMute) {
                clicks.add("sound mute=" + isCurrentMute);
            }
        });
        imageView.performClick();
        root.getChildAt(2).performClick();
        assertEquals(java.util.Arrays.asList("ad", "sound mute=true"), clicks);
    }

    @Test
    public void missingManifestReportsReadError() throws Exception {
        assertEquals(Integer.valueOf(10002), load(template(null), 0, new HashMap<>()).code);
    }

    @Test
    public void missingFolderReportsTemplateNotExist() throws Exception {
        assertEquals(Integer.valueOf(10001), load(new File(tmp.getRoot(), "absent"), 0, new HashMap<>()).code);
    }

    @Test
    public void unknownNodeTypeReportsParseError() throws Exception {
        File dir = template("{\"scenes\":[{\"rootView\":{\"type\":\"Frame\",\"children\":[{\"type\":\"Marquee\"}]}}]}");
        assertEquals(Integer.valueOf(10005), load(dir, 0, new HashMap<>()).code);
    }

    @Test
    public void secondSceneLoadsWithoutAnError() throws Exception {
        Result result = load(template("{\"scenes\":[" + SCENE + "," + SCENE + "]}"), 1, new HashMap<>());
        assertEquals(1, result.calls);
        assertNotNull(result.scene);
    }

    @Test
    public void wrongDataTypeIsRejected() throws Exception {
        Map<String, Object> data = new HashMap<>();
        data.put("KEY_AD_TITLE", image("pic.png"));
        assertEquals(Integer.valueOf(20201), load(template("{\"scenes\":[" + SCENE + "]}"), 0, data).code);
        data.clear();
        data.put("KEY_AD_IMAGE", "not an image");
        assertEquals(Integer.valueOf(20202), load(template("{\"scenes\":[" + SCENE + "]}"), 0, data).code);
    }
}
