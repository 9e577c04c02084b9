/*
 * Builds a template view by passing the context, template id, params and listener, together with
 * the ad data and provider fixed at construction, to the loader used as a TemplateFactory.
 */
package com.ixtavio.mobad.template.ui;

import android.content.Context;

import com.ixtavio.mobad.ad.AdData;
import com.ixtavio.mobad.template.TemplateProvider;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.factory.TemplateFactory;
import com.ixtavio.mobad.template.factory.TemplateLoader;
import com.ixtavio.mobad.template.model.TemplateParams;

/**
 * 在加载器、数据与提供者都存在时创建模板视图
 */
public class TemplateCreator{
    private TemplateProvider provider;
    private AdData adData;
    private TemplateLoader loader;
    public TemplateCreator(TemplateLoader loader,AdData ad,TemplateProvider provider){
        
        this.provider = provider;
        this.adData = ad;
        this.loader = loader;
    }

    public final TemplateView create(Context context, int templateId,TemplateParams params,TemplateView.TemplateListener listener) {
        // The three fields are set only in the constructor, so one null argument there makes every
        // later call return null.
        if(loader != null && adData!=null && provider!=null){
            TemplateFactory factory = loader;
            return factory.create(context,templateId,params,listener,adData,provider);
        } else {
            return null;
        }

        
    }

}
