package com.elravo.sdk.dg.adapter.base;

import android.content.Context;
import android.view.View;

/** The views of one row of a debug list. */
public class SupperListHolder {

    protected final View itemView;

    public SupperListHolder(View itemView) {
        this.itemView = itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
