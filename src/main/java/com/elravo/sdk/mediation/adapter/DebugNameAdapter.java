/*
 * Binds each NameItem row to its name in the base holder's text view; any other data type leaves
 * the recycled text unchanged.
 */
package com.elravo.sdk.mediation.adapter;

import com.elravo.sdk.dg.adapter.base.AdItem;
import com.elravo.sdk.dg.adapter.base.SupperListHolder;
import com.elravo.sdk.dg.bean.NameItem;

public class DebugNameAdapter extends AdItem {

    protected void bindName(int position, Object data, ItemHolder itemHolder) {
        if (data instanceof NameItem) {
            NameItem item = (NameItem) data;
            itemHolder.getTextView().setText(item.getName());
        }
    }

    @Override
    protected void onBindViewHolder(int position, Object data, SupperListHolder holder) {
        // The cast relies on the base class creating ItemHolder instances for these rows.
        bindName(position, data, (ItemHolder) holder);
    }
}
