/*
 * Finds the Activity a view belongs to by climbing its parent chain and checking each view's
 * context in turn.
 */
package com.elravo.adn.huichuan.view.feed.life;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 【自渲染】判断当前View依附的Activity
 */
public class ActivityFinder {

    public static Activity findActivity(View view) {
        while (true) {
            Context context = view.getContext();
            if (context != null && context instanceof Activity) {
                return (Activity) context;
            }

            Object parent = view.getParent();
            // A parent that is not a View, or no parent at all, ends the climb with null.
            if (parent instanceof View) {
                view = (View) parent;
            } else {
                return null;
            }
        }
    }
}
