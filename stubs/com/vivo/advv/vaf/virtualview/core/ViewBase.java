// Stand-in for vivo's VirtualView fork (com.vivo.advv, not served here): written from DynamicRewardAdView's calls.
package com.vivo.advv.vaf.virtualview.core;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A virtual view of a template: a name, the action a tap on it emits (with its JSON parameter) and its native view;
 * a layout holds child virtual views. Visibility uses VirtualView's values: 0 invisible, 1 visible, 2 gone.
 */
public class ViewBase {
    public static final int INVISIBLE = 0;
    public static final int VISIBLE = 1;
    public static final int GONE = 2;

    private final View nativeView;
    private final String name;
    private final List<ViewBase> children = new ArrayList<>();
    private ViewBase parent;
    private String action;
    private String actionParam;
    private boolean autoDL;
    private int visibility = VISIBLE;

    public ViewBase(View nativeView, String name) {
        this.nativeView = nativeView;
        this.name = name;
    }

    public View getNativeView() {
        return nativeView;
    }

    public ViewBase setAction(String action, String actionParam, boolean autoDL) {
        this.action = action;
        this.actionParam = actionParam;
        this.autoDL = autoDL;
        return this;
    }

    public ViewBase addChild(ViewBase child) {
        children.add(child);
        child.parent = this;
        ((ViewGroup) nativeView).addView(child.nativeView);
        return this;
    }

    public List<ViewBase> getChildren() {
        return children;
    }

    public ViewBase findViewBaseByName(String name) {
        if (name.equals(this.name)) {
            return this;
        }
        for (ViewBase child : children) {
            ViewBase found = child.findViewBaseByName(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public String getAction() {
        return action;
    }

    public String getActionParam() {
        return actionParam;
    }

    public boolean isAutoDL() {
        return autoDL;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        nativeView.setVisibility(visibility == VISIBLE ? View.VISIBLE : visibility == GONE ? View.GONE : View.INVISIBLE);
    }

    /** The visibility it shows with: its own, unless a parent hides it. */
    public int decideFinalVisibility() {
        int parentVisibility = parent == null ? VISIBLE : parent.decideFinalVisibility();
        return parentVisibility == VISIBLE ? visibility : parentVisibility;
    }
}
