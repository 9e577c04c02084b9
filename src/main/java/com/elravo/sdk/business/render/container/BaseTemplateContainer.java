/*
 * Abstract container that adds two duties to ISdkTemplateContainer: supplying the layout resource
 * for a context and building the renderer for a render request and download info.
 */
package com.elravo.sdk.business.render.container;

import android.content.Context;

import com.elravo.api.DownloadApkInfo;
import com.elravo.api.SdkRenderRequestInfo;
import com.elravo.api.delegate.ISdkTemplateContainer;
import com.elravo.sdk.business.render.BaseRenderer;

/**
 * 模板容器的基类
 */
public abstract class BaseTemplateContainer implements ISdkTemplateContainer {

    protected abstract int getLayoutResId(Context context);

    public abstract BaseRenderer createRenderer(SdkRenderRequestInfo sdkRenderRequestInfo, DownloadApkInfo downloadApkInfo);
}
