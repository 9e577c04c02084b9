// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.dynamic.widget;

import android.content.Context;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** The ad's action button: download for an app ad, details for a web ad. */
public class AdButtonView extends ViewBase {
    public AdButtonView(Context context, String name) {
        super(new TextView(context), name);
    }

    public void setAdModel(AdModel adModel) {
        ((TextView) getNativeView()).setText(adModel.getAppInfo() != null ? "立即下载" : "查看详情");
    }
}
