package com.elravo.sdk.dg.adapter.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elravo.sdk.util.ResourceUtil;

/** A debug list whose rows are one line of text (layout "noah_debug_item_text"). */
public abstract class AdItem extends SupperBaseAdapter {

    public static class ItemHolder extends SupperListHolder {
        private final TextView textView;

        public ItemHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "noah_tvDebugItem"));
        }

        public TextView getTextView() {
            return textView;
        }
    }

    @Override
    protected SupperListHolder getViewHolder(View view) {
        return new ItemHolder(view);
    }

    @Override
    protected int getContentViewId(Context context, Object item) {
        return ResourceUtil.getLayoutId(context, "noah_debug_item_text");
    }
}
