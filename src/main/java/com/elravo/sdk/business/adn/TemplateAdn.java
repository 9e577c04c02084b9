/*
 * Base for template adns whose subclasses implement render, showing a RenderAdapter into a
 * container, and destroying that adapter. getAdTaskType exposes mAdTask's type to subclasses, and
 * fetchAd does nothing unless overridden.
 */
package com.elravo.sdk.business.adn;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.adn.adapter.RenderAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;

public abstract class TemplateAdn<T> extends BaseAdn<T> {

    protected TemplateAdn(AdnInfo adnInfo, AdTask adTask) {
        super(adnInfo, adTask);
    }

    public abstract void render();

    /**
     * The adapter is annotated non-null, while the container carries no annotation.
     */
    public abstract void show(@NonNull RenderAdapter adapter, ViewGroup container);

    public abstract void destroy(@NonNull RenderAdapter adapter);

    protected int getAdTaskType() {
        return mAdTask.getType();
    }

    @Override
    protected void fetchAd(AdnLoader.AdLoadRequest<T> adLoadRequest) {
    }
}
