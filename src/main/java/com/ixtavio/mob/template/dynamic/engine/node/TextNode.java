package com.ixtavio.mob.template.dynamic.engine.node;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本节点：text、textSize（sp）、textColor、maxLines、bold、gravity
 */
public class TextNode extends ViewNode {

    public TextNode(Context context, ViewNode parent) {
        super(context, parent);
    }

    @Override
    protected View createView(Context context) {
        return new TextView(context);
    }

    @Override
    protected void parseAttributes(JSONObject json) throws JSONException {
        TextView textView = (TextView) view;
        textView.setText(json.optString("text"));
        if (json.has("textSize")) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) json.getDouble("textSize"));
        }
        if (json.has("textColor")) {
            textView.setTextColor(Color.parseColor(json.getString("textColor")));
        }
        if (json.has("maxLines")) {
            textView.setMaxLines(json.getInt("maxLines"));
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (json.optBoolean("bold")) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (json.has("gravity")) {
            textView.setGravity(gravity(json.getString("gravity")));
        }
    }

    public void setText(String text) {
        ((TextView) view).setText(text);
    }
}
