package com.norvabex.sspsdk.component.webview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * The line of an app ad that names its developer and version, from the order's app info.
 */
public class DeveloperInfoFactory {

    public static TextView createDeveloperInfoView(Context context, JSONObject appInfo) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        view.setTextColor(Color.GRAY);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        StringBuilder text = new StringBuilder();
        if (appInfo != null) {
            append(text, "应用名称：", appInfo.optString("appName"));
            append(text, "版本：", appInfo.optString("appVersion"));
            append(text, "开发者：", appInfo.optString("developer"));
        }
        view.setText(text);
        return view;
    }

    private static void append(StringBuilder text, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            if (text.length() > 0) {
                text.append(" | ");
            }
            text.append(label).append(value);
        }
    }
}
