/*
 * Template-render adapter over a TemplateAdn. render forwards without the adapter, while show and
 * destroy pass this adapter and, for show, the parent view. The ad type is fixed at 7.
 */
package com.elravo.sdk.business.adn.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.TemplateAdn;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.constant.AdConstants;

public class RenderAdapter extends BaseAdAdapter {

    protected TemplateAdn adnRender;

    public RenderAdapter(@NonNull AdnProduct adData, @NonNull TemplateAdn adnRender, @NonNull AdTask adTask) {
        super(adData, adTask);
        this.adnRender = adnRender;
    }

    @Override
    public void destroy() {
        adnRender.destroy(this);
    }

    public void render() {
        adnRender.render();
    }

    public void show(ViewGroup parent) {
        adnRender.show(this, parent);
    }
    @Override
    @AdConstants.AdTypeAnnotation
    public final int getAdType() {
        return 7;
    }
}
