/*
 * Binds each PairItem row to its first and second values joined by one space, so first "a" and
 * second "b" read "a b".
 */
package com.elravo.sdk.mediation.adapter;

import com.elravo.sdk.dg.adapter.base.AdItem;
import com.elravo.sdk.dg.adapter.base.SupperListHolder;
import com.elravo.sdk.dg.bean.PairItem;

public class DebugPairAdapter extends AdItem {

    protected void bindPair(int position, Object data, ItemHolder itemHolder) {
        // Other data types leave the text view untouched.
        if (data instanceof PairItem) {
            PairItem item = (PairItem) data;
            itemHolder.getTextView().setText(item.getFirst() + " " + item.getSecond());
        }
    }

    @Override
    protected void onBindViewHolder(int position, Object data, SupperListHolder holder) {
        bindPair(position, data, (ItemHolder) holder);
    }
}
