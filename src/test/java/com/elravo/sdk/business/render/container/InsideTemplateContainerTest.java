package com.elravo.sdk.business.render.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.elravo.api.SdkRenderRequestInfo;
import com.elravo.api.bean.TemplateStyleBean;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.render.BaseRenderer;
import com.torlania.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InsideTemplateContainerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void inflatesTheTemplatesLayoutTagsItsClickViewsAndRendersIntoItsMediaView() {
        new AdEngine(app, null);
        InsideTemplateContainer apkBanner = new InsideTemplateContainer(new TemplateStyleBean(3), true);
        assertEquals(R.layout.noah_sdk_template_banner_apk_layout, apkBanner.getLayoutResId(app));
        assertEquals(R.layout.noah_sdk_template_native_ad_layout,
                new InsideTemplateContainer(new TemplateStyleBean(99), false).getLayoutResId(app));

        BaseRenderer renderer = apkBanner.createRenderer(new SdkRenderRequestInfo(), null);
        View root = renderer.getRootView();
        assertEquals(R.id.noah_native_ad_call_to_action, root.findViewWithTag(600).getId());
        assertEquals(R.id.noah_native_ad_icon, root.findViewWithTag(601).getId());
        assertEquals(R.id.noah_noah_native_ad_title, root.findViewWithTag(602).getId());
        assertEquals(R.id.noah_native_ad_media_view, root.findViewWithTag(604).getId());
        assertEquals(R.id.noah_native_ad_close, root.findViewWithTag(609).getId());

        View nativeView = new View(app);
        renderer.render(true, "s1", nativeView, Color.GRAY);
        assertSame(root.findViewById(R.id.noah_native_ad_media_view), nativeView.getParent());
        assertEquals(1, ((ViewGroup) nativeView.getParent()).getChildCount());
    }
}
