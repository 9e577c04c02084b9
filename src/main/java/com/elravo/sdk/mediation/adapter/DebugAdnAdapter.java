/*
 * Shows each list entry as a check box whose checked state mirrors whether the entry's key is in
 * the selected-key list of the DebugConfig singleton, and writes user toggles back to that list.
 * Binding reads the selection and onCheckedChanged updates it, with the item carried from one to
 * the other through the check box tag.
 */
package com.elravo.sdk.mediation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elravo.sdk.dg.DebugConfig;
import com.elravo.sdk.dg.adapter.base.SupperBaseAdapter;
import com.elravo.sdk.dg.adapter.base.SupperListHolder;
import com.elravo.sdk.dg.bean.AdnItem;
import com.elravo.sdk.util.ResourceUtil;

import java.util.List;

public class DebugAdnAdapter extends SupperBaseAdapter implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected int getContentViewId(Context context, Object data) {
        return ResourceUtil.getLayoutId(context, "noah_debug_adapter_adn");
    }

    @Override
    protected SupperListHolder getViewHolder(View item) {
        CheckBoxHolder holder = new CheckBoxHolder(item);
        // The holder caches the check box, found by resource name, so binding does not look it up
        // again for each row.
        holder.checkBox = (CheckBox) item.findViewById(ResourceUtil.getViewId(item.getContext(), "noah_cbDebugAdn"));
        return holder;
    }

    protected void bindCheckBox(int position, Object data, CheckBoxHolder holder) {
        if (data instanceof AdnItem) {
            List<String> keys = DebugConfig.getInstance().getSelectedKeys();
            AdnItem item = (AdnItem) data;
            // The listener is detached before setChecked so that restoring the state on a recycled
            // row does not fire onCheckedChanged and select or deselect the key in DebugConfig.
            holder.checkBox.setOnCheckedChangeListener(null);
            // When the key list is null the box keeps whatever checked state the recycled view
            // already had.
            if (keys != null) {
                boolean active = keys.contains(item.getKey());
                holder.checkBox.setChecked(active);
                holder.checkBox.setSelected(active);
            }
            // The tag carries the current item so the one shared listener knows which key to
            // change.
            holder.checkBox.setTag(item);
            holder.checkBox.setOnCheckedChangeListener(this);
            holder.checkBox.setText(item.getDisplayName());
        }
    }

    @Override
    protected void onBindViewHolder(int position, Object data, SupperListHolder holder) {
        bindCheckBox(position, data, (CheckBoxHolder) holder);
    }

    protected static class CheckBoxHolder extends SupperListHolder {
        protected CheckBox checkBox;

        public CheckBoxHolder(View item) {
            super(item);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.setSelected(isChecked);
        AdnItem item = (AdnItem) buttonView.getTag();
        if (isChecked) {
            DebugConfig.getInstance().select(item.getKey());
        } else {
            DebugConfig.getInstance().deselect(item.getKey());
        }
    }
}
