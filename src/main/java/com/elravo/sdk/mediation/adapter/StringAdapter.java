/*
 * Binds rows whose data is a plain String straight into the base holder's text view; non-String
 * data leaves the text as it was.
 */
package com.elravo.sdk.mediation.adapter;

import com.elravo.sdk.dg.adapter.base.AdItem;
import com.elravo.sdk.dg.adapter.base.SupperListHolder;

public class StringAdapter extends AdItem {

    protected void bindString(int position, Object data, ItemHolder itemHolder) {
        if (data instanceof String) {
            itemHolder.getTextView().setText((String) data);
        }
    }

    @Override
    protected void onBindViewHolder(int position, Object data, SupperListHolder holder) {
        bindString(position, data, (ItemHolder) holder);
    }
}
