package com.ixtavio.mobad.template.factory;

import android.content.Context;

import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.TemplateProvider;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.model.TemplateParams;

/**
 * 按模板 id 创建模板
 */
public interface TemplateFactory {

    TemplateView createTemplate(Context context, int templateId, TemplateParams params, TemplateView.TemplateListener listener, AdData adData, TemplateProvider provider);
}
