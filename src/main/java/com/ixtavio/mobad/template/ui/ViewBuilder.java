/*
 * Fluent contract for configuring a content view: each setter returns a ViewBuilder so calls can
 * be chained, and create takes a context and a proxy string to produce a TemplateContentView.
 */
package com.ixtavio.mobad.template.ui;

import android.content.Context;

public interface ViewBuilder {
    ViewBuilder setData(Object data);

    ViewBuilder setUrl(String url);

    ViewBuilder setSizeListener(SizeListener sizeListener);

    ViewBuilder setListener(TouchListener touchListener);

    ViewBuilder setReporter(ActionListener reporter);

    ViewBuilder setExtra(Object extra);

    ViewBuilder setPayload(Object payload);

    ViewBuilder setTitle(String title);

    ViewBuilder setTag(Object tag);

    ViewBuilder setText(String text);

    ViewBuilder setHeader(String key, String value);

    TemplateContentView create(Context con, String proxy);

}
