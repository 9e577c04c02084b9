/*
 * Interface through which a renderer reads an ad's title, icon, type and flags, binds views with
 * template parameters, and reports clicks and impressions by view id.
 */
package com.elravo.sdk.business.render.delegate;

import android.view.View;

import com.elravo.api.bean.TemplateParameter;
import com.elravo.common.Image;
import com.elravo.remote.IViewTag;

public interface RenderDelegate {

    String getAdTitle();

    int getTemplateType();

    Image getIcon();

    boolean isInteractive();

    void bindView(@IViewTag int viewType, View clickView, TemplateParameter templateParameter);

    boolean isCloseVisible();

    boolean isVideoAd();

    boolean isExpressAd();

    void onAdClick(int viewID);

    void onAdShow(int viewID);

    int getAdnId();

    int getCreateType();
}
