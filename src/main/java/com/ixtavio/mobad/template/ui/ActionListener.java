/*
 * Callback for a template action, with or without a url.
 */
package com.ixtavio.mobad.template.ui;

public interface ActionListener {

    public void onActionUrl(String uri);

    public void onAction();

}
