package com.elravo.sdk.dg.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter of the debug screens: each row is inflated from the subclass's layout, its views are found once
 * into a holder, and the row's data is bound to the holder.
 */
public abstract class SupperBaseAdapter extends BaseAdapter {

    private final List<Object> data = new ArrayList<>();

    protected abstract SupperListHolder getViewHolder(View view);

    protected abstract int getContentViewId(Context context, Object item);

    /** A row view the subclass builds itself, or null to inflate its layout. */
    protected View getContentView(Context context, Object item) {
        return null;
    }

    protected abstract void onBindViewHolder(int pos, Object item, SupperListHolder viewHolder);

    public void setAdapterData(List<?> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    public List<Object> getAdapterData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = data.get(position);
        SupperListHolder holder;
        if (convertView == null) {
            convertView = getContentView(parent.getContext(), item);
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(getContentViewId(parent.getContext(), item), parent, false);
            }
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SupperListHolder) convertView.getTag();
        }
        onBindViewHolder(position, item, holder);
        return convertView;
    }
}
