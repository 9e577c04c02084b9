package com.elravo.sdk.dg.adapter.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elravo.sdk.util.ResourceUtil;

/** A debug list of plain texts (layout "noah_debug_item_text"). */
public abstract class BaseTextAdapter extends SupperBaseAdapter {

    public static class TextHolder extends SupperListHolder {
        private final TextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "noah_tvDebugItem"));
        }

        public TextView getTextView() {
            return textView;
        }
    }

    @Override
    protected SupperListHolder getViewHolder(View view) {
        return new TextHolder(view);
    }

    @Override
    protected int getContentViewId(Context context, Object item) {
        return ResourceUtil.getLayoutId(context, "noah_debug_item_text");
    }
}
