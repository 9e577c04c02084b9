package com.ixtavio.mob.template.dynamic.engine.node;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.json.JSONObject;

/**
 * 弹性布局容器：flexDirection 为 row（默认）或 column，子节点按 flexGrow 分配剩余空间
 */
public class FlexBoxNode extends ViewNode {

    public FlexBoxNode(Context context, ViewNode parent) {
        super(context, parent);
    }

    @Override
    protected View createView(Context context) {
        return new LinearLayout(context);
    }

    @Override
    protected void parseAttributes(JSONObject json) {
        LinearLayout layout = (LinearLayout) view;
        layout.setOrientation("column".equals(json.optString("flexDirection")) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        if (json.has("gravity")) {
            layout.setGravity(gravity(json.optString("gravity")));
        }
    }

    @Override
    protected ViewGroup.LayoutParams childLayoutParams(ViewNode child) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) child.getView().getLayoutParams());
        lp.weight = child.weight;
        if (child.layoutGravity >= 0) {
            lp.gravity = child.layoutGravity;
        }
        return lp;
    }
}
