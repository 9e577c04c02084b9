// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.dynamic.util;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

import org.json.JSONException;
import org.json.JSONObject;

/** The click area a template view reports: "clickArea" of its action parameter, or "". */
public final class ClickAreaUtil {
    private ClickAreaUtil() {
    }

    public static String getClickArea(ViewBase view) {
        if (view == null || view.getActionParam() == null) {
            return "";
        }
        try {
            return new JSONObject(view.getActionParam()).optString("clickArea", "");
        } catch (JSONException e) {
            return "";
        }
    }
}
