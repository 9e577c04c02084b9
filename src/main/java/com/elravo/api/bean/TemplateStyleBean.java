package com.elravo.api.bean;

/** The template style a slot's ad is rendered in. */
public class TemplateStyleBean {

    private final int templateId;

    public TemplateStyleBean(int templateId) {
        this.templateId = templateId;
    }

    public int getTemplateId() {
        return templateId;
    }
}
