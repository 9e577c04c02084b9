package com.ixtavio.mobad.template;

/**
 * 由 BaseTemplateView 实现的模板
 */
public interface AdTemplate extends TemplateView {
}
