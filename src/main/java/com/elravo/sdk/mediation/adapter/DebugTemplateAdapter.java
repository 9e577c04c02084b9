/*
 * Binds each DebugTemplateType row to the text of its toString, so the label is whatever that
 * type's string form yields.
 */
package com.elravo.sdk.mediation.adapter;

import com.elravo.sdk.dg.DebugTemplateType;
import com.elravo.sdk.dg.adapter.base.AdItem;
import com.elravo.sdk.dg.adapter.base.SupperListHolder;

public class DebugTemplateAdapter extends AdItem {
    protected void bindTemplate(int position, Object data, ItemHolder itemHolder) {
        // Rows holding any other object keep their previous text.
        if (data instanceof DebugTemplateType) {
            DebugTemplateType item = (DebugTemplateType) data;
            itemHolder.getTextView().setText(item.toString());
        }
    }

    @Override
    protected void onBindViewHolder(int position, Object data, SupperListHolder holder) {
        bindTemplate(position, data, (ItemHolder) holder);
    }
}
