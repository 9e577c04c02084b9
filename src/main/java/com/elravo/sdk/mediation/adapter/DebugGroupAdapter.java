/*
 * Binds group rows to their name and holds a separate child adapter whose rows show a child's name
 * followed by its id in brackets. Both write into the single text view of the base holder.
 */
package com.elravo.sdk.mediation.adapter;

import com.elravo.sdk.dg.adapter.base.AdItem;
import com.elravo.sdk.dg.adapter.base.SupperListHolder;
import com.elravo.sdk.dg.bean.ChildItem;
import com.elravo.sdk.dg.bean.GroupItem;

public class DebugGroupAdapter extends AdItem {

    /**
     * Held only for callers to fetch through getChildAdapter; nothing in this class binds rows
     * with it.
     */
    private ChildItemAdapter childAdapter;

    protected void bindGroup(int position, Object data, ItemHolder itemHolder) {
        // Data of another type leaves the text as the recycled view already had it.
        if (data instanceof GroupItem) {
            GroupItem item = (GroupItem) data;
            itemHolder.getTextView().setText(item.getName());
        }
    }

    @Override
    protected void onBindViewHolder(int position, Object data, SupperListHolder holder) {
        bindGroup(position, data, (ItemHolder) holder);
    }

    public ChildItemAdapter getChildAdapter() {
        return childAdapter;
    }

    public void setChildAdapter(ChildItemAdapter val) {
        this.childAdapter = val;
    }

    public static class ChildItemAdapter extends AdItem {
        protected void bindChild(int position, Object data, ItemHolder itemHolder) {
            if (data instanceof ChildItem) {
                ChildItem item = (ChildItem) data;
                // For name "Banner" and id 7 the row reads "Banner [7]".
                itemHolder.getTextView().setText(item.getName() + " [" + item.getId() + "]");
            }
        }

        @Override
        protected void onBindViewHolder(int position, Object data, SupperListHolder holder) {
            bindChild(position, data, (ItemHolder) holder);
        }
    }
}
