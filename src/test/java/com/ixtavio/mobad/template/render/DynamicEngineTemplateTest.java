package com.ixtavio.mobad.template.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavio.mobad.template.TemplateProvider;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.data.TemplateBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DynamicEngineTemplateTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    private DynamicEngineTemplate template(final String path) {
        DynamicEngineTemplate template = new DynamicEngineTemplate(context, 0, null, null, new TemplateProvider() {
            @Override
            public void loadTemplate(String url, LoadCallback callback) {
                callback.onResult(path != null && url.equals("tpl-7"), path);
            }
        });
        template.setListener((TemplateView.TemplateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TemplateView.TemplateListener.class}, (proxy, method, args) -> {
                    if (method.isDefault()) {
                        return InvocationHandler.invokeDefault(proxy, method, args);
                    }
                    calls.add(method.getName() + (args != null && args[0] instanceof Integer ? "(" + args[0] + ")" : ""));
                    return null;
                }));
        return template;
    }

    private static TemplateBuilder ad() {
        return new TemplateBuilder().setTag("tpl-7").setSubtitle("Space Farm").setTitle("Grow crops").addImage("pic.png", "");
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void rendersTheTemplateFolderWithTheAdAndReportsClicks() throws Exception {
        File dir = tmp.newFolder();
        Files.write(new File(dir, "Manifest.json").toPath(), ("{\"scenes\":[{\"rootView\":{\"type\":\"Frame\",\"width\":300,\"height\":200,\"children\":["
                + "{\"type\":\"Text\",\"key\":\"KEY_AD_TITLE\",\"action\":\"ACTION_AD_CLICK\"}]}}]}").getBytes(StandardCharsets.UTF_8));
        DynamicEngineTemplate template = template(dir.getPath());
        template.bindData(ad());
        idle();

        ViewGroup scene = (ViewGroup) ((ViewGroup) template.getView()).getChildAt(0);
        TextView title = (TextView) scene.getChildAt(0);
        assertEquals("Space Farm", title.getText().toString());
        assertTrue(calls.toString(), calls.contains("onStateChange(1)"));
        title.performClick();
        assertTrue(calls.toString(), calls.contains("onViewSwipe"));
    }

    @Test
    public void templateThatCannotBeFetchedFailsTheRender() throws Exception {
        template(null).bindData(ad());
        assertEquals("[onProgress(4)]", calls.toString());
    }
}
