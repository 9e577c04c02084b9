package com.elravo.sdk.util;

import android.content.Context;
import android.view.View;

public final class ViewFinder {

    private ViewFinder() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static View findView(View root, int id) {
        return root == null ? null : root.findViewById(id);
    }
}
