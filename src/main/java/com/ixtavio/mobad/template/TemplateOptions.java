package com.ixtavio.mobad.template;

/**
 * 模板的选项，随数据带给模板
 */
public class TemplateOptions {
}
