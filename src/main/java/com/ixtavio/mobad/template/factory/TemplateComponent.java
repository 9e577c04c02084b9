package com.ixtavio.mobad.template.factory;

/**
 * 模板组件的标记
 */
public interface TemplateComponent {
}
