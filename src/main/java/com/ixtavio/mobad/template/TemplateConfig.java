package com.ixtavio.mobad.template;

/**
 * 模板的配置，随数据带给模板
 */
public class TemplateConfig {
}
