package com.ixtavio.mob.template.dynamic.engine.node;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 层叠布局容器，子节点按 layoutGravity 摆放
 */
public class FrameNode extends ViewNode {

    public FrameNode(Context context, ViewNode parent) {
        super(context, parent);
    }

    @Override
    protected View createView(Context context) {
        return new FrameLayout(context);
    }

    @Override
    protected ViewGroup.LayoutParams childLayoutParams(ViewNode child) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) child.getView().getLayoutParams());
        if (child.layoutGravity >= 0) {
            lp.gravity = child.layoutGravity;
        }
        return lp;
    }
}
