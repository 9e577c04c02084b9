/*
 * Lists editable params, each shown in an EditText as one "key:value" line. Items are expected to
 * be maps, normally single-entry ones; other non-null items are shown as their String value. After
 * each edit, the text is split at its first colon and both parts go to the registered listener,
 * which the mediation dialog uses to write them into its JSON object.
 */
package com.elravo.sdk.mediation.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.elravo.sdk.dg.adapter.base.SupperBaseAdapter;
import com.elravo.sdk.dg.adapter.base.SupperListHolder;
import com.elravo.sdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Lists editable "key:value" params.
 */
public class ParamAdapter extends SupperBaseAdapter {
    private static final String TAG = "ParamAdapter";
    public interface OnParamChangeListener {
        void afterTextChanged(String key, String value);
    }
    /**
     * Read at edit time, so it may be set after binding; while it is null, edits are ignored.
     */
    private OnParamChangeListener listener;

    @Override
    protected SupperListHolder getViewHolder(View view) {
        ParamHolder paramHolder = new ParamHolder(view);
        paramHolder.editText = view.findViewById(ResourceUtil.getViewId(view.getContext(), "noah_etMediation"));
        return paramHolder;
    }

    @Override
    protected int getContentViewId(Context context, Object pos) {
        return ResourceUtil.getLayoutId(context, "noah_param_layout");
    }

    @Override
    protected void onBindViewHolder(int pos, Object data, SupperListHolder viewHolder) {
        bindItem(pos, data, (ParamHolder) viewHolder);

    }

    public void setOnParamChangeListener(OnParamChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Null items leave the row unbound; items that are not maps are cast to String, so any other
     * type throws ClassCastException.
     */
    protected void bindItem(int pos, Object data, ParamHolder editHolder) {
        if (data == null) {
            return;
        }
        if (data instanceof HashMap) {
            HashMap param = (HashMap) data;
            bindParam(param, editHolder);
        } else {
            editHolder.editText.setText((String) data);
        }
    }

    protected static class ParamHolder extends SupperListHolder {
        protected EditText editText;

        public ParamHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Each entry overwrites the text, so a map with several entries shows only the last one in
     * iteration order; for example, {timeout=30} shows "timeout:30".
     */
    private void bindParam(@NonNull HashMap<String,String> param, @NonNull ParamHolder editHolder) {
        Set adset= param.keySet();
        Iterator it = adset.iterator();
        while(it.hasNext()){
            String key= (String)it.next();
            String value=param.get(key);

            editHolder.editText.setText(key+":"+value);
        }
        editHolder.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    // Split the edited "key:value" text at the first colon
                    String[] params = s.toString().split(":", 2);
                    if (params.length >= 2) {
                        String key = params[0];
                        String value = params[1];
                        listener.afterTextChanged(key, value);
                    }
                }
            }
        });
    }
}
