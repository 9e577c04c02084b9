package com.ixtavio.mob.template.dynamic.engine.error;

public class TemplateException extends Exception {

    public TemplateException(String message) {
        super(message);
    }
}
