package com.ixtavio.mobad.template.data;

/**
 * 应用信息（开发者、版本）
 */
public class TemplateInstance {

    public final String developer;
    public final String versionName;

    public TemplateInstance(String developer, String versionName) {
        this.developer = developer;
        this.versionName = versionName;
    }
}
