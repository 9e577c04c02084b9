package com.elravo.api.bean;

/** What a render delegate binds a template view with. */
public class TemplateParameter {
}
