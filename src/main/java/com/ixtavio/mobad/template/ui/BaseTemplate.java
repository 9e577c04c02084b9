/*
 * Empty abstract base that makes templates TemplateComponent instances.
 */
package com.ixtavio.mobad.template.ui;

import com.ixtavio.mobad.template.factory.TemplateComponent;

public abstract class BaseTemplate implements TemplateComponent {

    public BaseTemplate() {

    }

}
