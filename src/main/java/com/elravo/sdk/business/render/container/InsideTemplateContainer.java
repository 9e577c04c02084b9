/*
 * Container for the built-in templates: it takes a TemplateStyleBean, chooses a layout resource by
 * name from the template id, inflates that layout through RenderManager's inflater and passes
 * itself to a TemplateRenderer. The id is copied once in the constructor, so getTemplateId and the
 * layout choice keep that value even if the bean changes later.
 */
package com.elravo.sdk.business.render.container;

import android.content.Context;
import android.view.View;

import com.elravo.api.DownloadApkInfo;
import com.elravo.api.SdkRenderRequestInfo;
import com.elravo.api.bean.TemplateStyleBean;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.render.BaseRenderer;
import com.elravo.sdk.business.render.RenderManager;
import com.elravo.sdk.business.render.template.TemplateRenderer;
import com.elravo.sdk.util.ResourceUtil;

/**
 * 站内 sdk 模板渲染逻辑的具体实现容器
 */
public class InsideTemplateContainer extends BaseTemplateContainer {
    private static final String TAG = "SdkInsideTemplateStyle";
    private boolean isApkStyle;
    private int templateId;
    private TemplateStyleBean templateStyleBean;

    /**
     * The bean must not be null, since its template id is read at once.
     */
    public InsideTemplateContainer(TemplateStyleBean templateStyleBean, boolean isApkStyle) {
        super();
        this.isApkStyle = isApkStyle;
        this.templateId = templateStyleBean.getTemplateId();
        this.templateStyleBean = templateStyleBean;
    }

    @Override
    public int getTemplateId() {
        return templateId;
    }

    @Override
    public TemplateStyleBean getTemplateStyleBean() {
        return templateStyleBean;
    }

    /**
     * 获取要渲染的模版布局资源ID
     */
    @Override
    protected int getLayoutResId(Context context) {
        // Default for ids without a case below; for example, id 4 falls back to this native
        // layout.
        String templateName = "noah_sdk_template_native_ad_layout";
        switch (templateId) {
            case 3:
                // Only id 3 depends on isApkStyle; every other id ignores it.
                templateName = isApkStyle ? "noah_sdk_template_banner_apk_layout" : "noah_sdk_template_banner_ad_layout";
                break;
            case 6:
                templateName = "noah_sdk_template_banner_three_ad_layout";
                break;
            case 5:
                templateName = "noah_sdk_template_native_app_info_ad_layout";
                break;
            case 9:
                templateName = "noah_sdk_template_native_live_layout";
                break;
            case 10:
                templateName = "noah_sdk_template_native_bubble_layout";
                break;
            case 11:
                templateName = "noah_sdk_template_native_ad_tv1_layout";
                break;
            case 12:
                templateName = "noah_sdk_template_native_ad_tv2_layout";
                break;
            case 13:
                templateName = "noah_sdk_template_native_live_tv_layout";
                break;
            case 14:
                templateName = "noah_sdk_template_banner_live_layout";
                break;
        }
        // Logs the chosen layout name rather than the numeric id.
        RunLog.d(TAG, "使用渲染模版 template id :" + templateName);
        return ResourceUtil.getLayoutId(templateName);
    }

    /**
     * 构造内部模版渲染器
     */
    @Override
    public BaseRenderer createRenderer(SdkRenderRequestInfo sdkRenderRequestInfo, DownloadApkInfo downloadApkInfo) {
        return new TemplateRenderer(this, sdkRenderRequestInfo, downloadApkInfo);
    }

    /**
     * 填充模板view
     */
    @Override
    public View getTemplateView(Context context) {
        // Inflates with a null root, so the layout's root layout attributes take effect only once
        // the caller adds the view to a parent.
        return RenderManager.getInstance().openLayoutInflater(context).inflate(getLayoutResId(context), null);
    }
}
