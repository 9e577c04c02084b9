/*
 * Binds TextBean items by copying their text into the row's text view; items of any other type
 * leave the row unchanged.
 */
package com.elravo.sdk.mediation.adapter;

import com.elravo.sdk.dg.adapter.base.BaseTextAdapter;
import com.elravo.sdk.dg.adapter.base.SupperListHolder;
import com.elravo.sdk.dg.bean.TextBean;

public class SimpleTextAdapter extends BaseTextAdapter {

    @Override
    protected void onBindViewHolder(int pos, Object data, SupperListHolder viewHolder) {
        // The holder is cast to BaseTextAdapter.TextHolder, so the base adapter must create
        // holders of that type.
        bindText(pos, data, (BaseTextAdapter.TextHolder) viewHolder);
    }

    protected void bindText(int pos, Object data, BaseTextAdapter.TextHolder editHolder) {
        if (data instanceof TextBean) {
            TextBean simpleBean = (TextBean) data;
            editHolder.getTextView().setText(simpleBean.getText());
        }
    }
}
