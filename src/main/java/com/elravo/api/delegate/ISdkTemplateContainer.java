package com.elravo.api.delegate;

import android.content.Context;
import android.view.View;

import com.elravo.api.bean.TemplateStyleBean;

/** A template an ad is rendered in: its id, style and view. */
public interface ISdkTemplateContainer {
    int getTemplateId();

    TemplateStyleBean getTemplateStyleBean();

    View getTemplateView(Context context);
}
