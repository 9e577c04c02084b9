/*
 * Builds a TemplateView by passing the caller's context, position id, params and listener,
 * together with the three stored collaborators, to TemplateFactory.createTemplate.
 */
package com.ixtavio.mobad.template;

import android.content.Context;

import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.factory.TemplateFactory;
import com.ixtavio.mobad.template.model.TemplateParams;

public class TemplateCreator {
    private AdData adProvider;
    private TemplateProvider registry;
    private TemplateFactory builder;

    public TemplateCreator(TemplateFactory builder, AdData adProvider, TemplateProvider registry) {
        this.registry = registry;
        this.adProvider = adProvider;
        this.builder = builder;
    }

    /**
     * Returns null without calling the factory when the factory, ad data or provider given to the
     * constructor is null.
     */
    public final TemplateView create(Context context, int vposid, TemplateParams params, TemplateView.TemplateListener listener) {
        return (builder != null && adProvider != null && registry != null)
                ? builder.createTemplate(context, vposid, params, listener, adProvider, registry)
                : null;
    }
}
