/*
 * Renders slot, global and request configuration beans as collapsible list rows whose body is a
 * JSON text editor. Each row starts collapsed with only a title. The first title click inflates
 * the editor from a ViewStub and binds the bean's JSON, pretty-printed; later clicks only toggle
 * its visibility. The editor's tag holds the bean currently bound, and a text watcher pushes every
 * edit back into that bean as a JSON string. For the global config, a modify button opens a dialog
 * of key/value params loaded from DebugSettings; saving merges them into the global JSON,
 * refreshes the editor and writes the result back to the same setting.
 */
package com.elravo.sdk.mediation.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.dg.DebugSettings;
import com.elravo.sdk.dg.adapter.base.SupperBaseAdapter;
import com.elravo.sdk.dg.adapter.base.SupperListHolder;
import com.elravo.sdk.dg.bean.JsonBean;
import com.elravo.sdk.dg.bean.MediationRequestBean;
import com.elravo.sdk.dg.bean.SlotBean;
import com.elravo.sdk.dg.util.KeyboardUtil;
import com.elravo.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows mediation configs as expandable JSON editors.
 */
public class MediationAdapter extends SupperBaseAdapter {

    private static final String TAG = "MediationAdapter";

    /**
     * Y of the last ACTION_DOWN on any editor, shared by all rows; each later ACTION_MOVE compares
     * against it to tell the drag direction.
     */
    protected float mDownY;

    @Override
    protected SupperListHolder getViewHolder(View view) {
        // The editor is left null here because it sits inside the ViewStub and exists only after
        // the row is first expanded.
        MediationHolder editHolder = new MediationHolder(view);
        editHolder.layoutStub = view.findViewById(ResourceUtil.getViewId(view.getContext(), "noah_vsLayout"));
        editHolder.titleView = view.findViewById(ResourceUtil.getViewId(view.getContext(), "noah_tvMediationTitle"));
        editHolder.modifyView = view.findViewById(ResourceUtil.getViewId(view.getContext(), "noah_tvMediationModify"));
        return editHolder;
    }

    @Override
    protected int getContentViewId(Context context, Object pos) {
        // The layout id is looked up by resource name at runtime.
        return ResourceUtil.getLayoutId(context, "noah_adapter_mediation");
    }

    @Override
    protected void onBindViewHolder(int pos, Object data, SupperListHolder viewHolder) {
        bindMediationItem(pos, data, (MediationHolder) viewHolder);
    }

    /**
     * Dispatches on the runtime type of the item; any other type binds nothing, so the row keeps
     * whatever its reused views last showed.
     */
    protected void bindMediationItem(int pos, Object data, MediationHolder holder) {
        if (data instanceof SlotBean) {
            SlotBean slotConfig = (SlotBean) data;
            bindSlot(slotConfig, holder);
        } else if (data instanceof com.elravo.sdk.dg.bean.GlobalConfigBean) {
            com.elravo.sdk.dg.bean.GlobalConfigBean globalConfig = (com.elravo.sdk.dg.bean.GlobalConfigBean) data;
            bindGlobalConfig(globalConfig, holder);
        } else if (data instanceof MediationRequestBean) {
            MediationRequestBean requestConfig = (MediationRequestBean) data;
            bindMediationRequest(requestConfig, holder);
        }
    }

    /**
     * A null editor means the row was never expanded, so only the collapsed title and its toggle
     * are set; otherwise the existing editor is refilled with this bean's JSON, which is how a
     * reused row switches to a new bean.
     */
    private void bindGlobalConfig(final com.elravo.sdk.dg.bean.GlobalConfigBean globalBean, final MediationHolder holder) {
        if (holder.editText == null) {
            holder.titleView.setText("[+] Global Config");
            holder.titleView.setOnClickListener(view -> toggleGlobalConfig(holder, globalBean, view));
        } else {
            holder.titleView.setText("[-] Global Config");
            try {
                String jsonStr = globalBean.getJson().toString(4);
                // The tag is set before the text because setText fires the editor's watcher, which
                // writes the text into whatever bean the tag holds at that moment.
                holder.editText.setTag(globalBean);
                holder.editText.setText(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first click has no editor yet, so it inflates and binds one and wires the modify button;
     * every later click only flips the editor between VISIBLE and GONE and updates the title
     * marker.
     */
    private void toggleGlobalConfig(@NonNull MediationHolder holder, @NonNull com.elravo.sdk.dg.bean.GlobalConfigBean globalBean, View view) {
        final EditText textView = holder.editText;
        if (textView != null) {
            if (textView.getVisibility() == View.VISIBLE) {
                holder.editText.setVisibility(View.GONE);
                holder.titleView.setText("[+] Global Config");
            } else {
                holder.titleView.setText("[-] Global Config");
                holder.editText.setVisibility(View.VISIBLE);
            }
        } else {
            bindRequestBody(holder, globalBean);
            holder.modifyView.setOnClickListener(me -> onGlobalModifyClick(globalBean, holder, me));
        }
    }

    private void onGlobalModifyClick(@NonNull com.elravo.sdk.dg.bean.GlobalConfigBean globalBean, @NonNull MediationHolder holder, View v) {
        RunLog.d(TAG, "modify");
        // Passes the bean's live JSON object, so dialog edits change the bean directly, and passes
        // the row's editor so the saved result can be shown there.
        showParamDialog(v.getContext(), globalBean.getJson(), holder.editText);
    }

    /**
     * editText stays null until the stub is inflated; every bind and toggle method uses that null
     * check as the row's expanded-at-least-once flag.
     */
    protected static class MediationHolder extends SupperListHolder {
        protected ViewStub layoutStub = null;
        protected TextView titleView = null;
        protected TextView modifyView = null;
        protected EditText editText = null;

        public MediationHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Uses the same collapsed/expanded scheme as the global config, applied to the mediation
     * request bean.
     */
    private void bindMediationRequest(final MediationRequestBean requestBean, final MediationHolder editHolder) {
        if (editHolder.editText == null) {
            editHolder.titleView.setText("[+] Mediation Request Body");
            editHolder.titleView.setOnClickListener(view -> toggleMediationRequest(editHolder, requestBean, view));
        } else {
            editHolder.titleView.setText("[-] Mediation Request Config");
            try {
                String jsonStr = requestBean.getJson().toString(4);
                editHolder.editText.setTag(requestBean);
                editHolder.editText.setText(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void bindSlot(@NonNull final SlotBean slotBean, @NonNull final MediationHolder editHolder) {
        // The title uses optString, so a slot without "slot_key" still gets a title rather than an
        // exception.
        final JSONObject jsonObject = slotBean.getJson();
        if (editHolder.editText == null) {
            editHolder.titleView.setText("[+] " + jsonObject.optString("slot_key"));
            // Touching the title drops focus from the editor and hides the keyboard; the listener
            // returns false, so the click that follows still reaches the toggle.
            editHolder.titleView.setOnTouchListener((v, event) -> clearFocusOnTouch(editHolder, v, event));
            editHolder.titleView.setOnClickListener(view -> toggleSlot(editHolder, jsonObject, slotBean, view));
        } else {
            editHolder.titleView.setText("[-] " + jsonObject.optString("slot_key"));
            try {
                String jsonStr = jsonObject.toString(4);
                editHolder.editText.setTag(slotBean);
                editHolder.editText.setText(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // In the expanded state the slot's modify button is bound to onModifyClick, which only
            // writes a log line.
            editHolder.modifyView.setOnClickListener(view -> onModifyClick(view));
        }
    }

    /**
     * Unlike the other toggles, the first expansion here also switches the title to the "[-]"
     * marker before inflating the editor.
     */
    private void toggleSlot(@NonNull MediationHolder editHolder, @NonNull JSONObject jsonObject, @NonNull SlotBean slotBean, View view) {
        final EditText textView = editHolder.editText;
        if (textView != null) {
            if (textView.getVisibility() == View.VISIBLE) {
                editHolder.editText.setVisibility(View.GONE);
                editHolder.titleView.setText("[+] " + jsonObject.optString("slot_key"));
            } else {
                editHolder.titleView.setText("[-] " + jsonObject.optString("slot_key"));
                editHolder.editText.setVisibility(View.VISIBLE);
            }
        } else {
            editHolder.titleView.setText("[-] " + jsonObject.optString("slot_key"));
            bindRequestBody(editHolder, slotBean);
        }
    }

    private static void onModifyClick(View v) {
        RunLog.d("onBindViewHolder SlotBean", "modify");
    }

    /**
     * Builds the params dialog from the shared mediation list layout with its title bar hidden;
     * its rows come from the locally saved params, not from the passed JSON object.
     */
    private void showParamDialog(Context context, JSONObject jsonObject, EditText editText) {
        View paramDialogView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutIdByName("noah_activity_mediation"), null);
        ListView paramList = paramDialogView.findViewById(ResourceUtil.getViewIdByName("noah_listMediation"));
        paramDialogView.findViewById(ResourceUtil.getViewIdByName("noah_flTitleLayout")).setVisibility(View.GONE);
        ParamAdapter adapter = new ParamAdapter();
        adapter.setAdapterData(loadLocalMock());
        paramList.setAdapter(adapter);
        // Each edit is written into the JSON object as soon as the text changes, before OK is
        // pressed; Cancel only dismisses, so such edits stay in the object either way.
        adapter.setOnParamChangeListener((key, value) -> putParam(jsonObject, key, value));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("\u53c2\u6570\u5217\u8868");
        builder.setView(paramDialogView);
        builder.setPositiveButton("OK", (dialogInterface, which) -> onSaveClick(jsonObject, editText, adapter, dialogInterface, which));
        builder.setNegativeButton("Cancel", (dialogInterface, which) -> onCancelClick(dialogInterface, which));
        AlertDialog dialog = builder.create();
        dialog.show();
        // Allow the soft keyboard to show for the EditTexts inside the dialog
        Objects.requireNonNull(dialog.getWindow()).clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Saves first, then dismisses, then notifies so every row is rebound and shows the updated
     * JSON.
     */
    private void onSaveClick(@NonNull JSONObject jsonObject, @NonNull EditText editText, @NonNull ParamAdapter adapter, @NonNull DialogInterface dialogInterface, int which) {
        saveParams(jsonObject, editText, adapter);
        dialogInterface.dismiss();
        notifyDataSetChanged();
    }

    private static void onCancelClick(@NonNull DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * A missing or empty setting gives a null object, and malformed JSON is only printed, so both
     * cases yield an empty param list rather than failing.
     */
    @NonNull
    private List<HashMap> loadLocalMock() {
        String mockData = DebugSettings.getInstance().get("key_global_local_mock", "");
        JSONObject mockJson = null;
        try {
            if (!TextUtils.isEmpty(mockData)) {
                mockJson = new JSONObject(mockData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parseListItems(mockJson);
    }


    /**
     * Copies each entry of every map in the adapter's list into the JSON object, with key and
     * value trimmed; a null value makes requireNonNull throw, and a non-String value fails the
     * cast.
     */
    private static void saveParams(@NonNull JSONObject jsonObject, @NonNull EditText editText, @NonNull ParamAdapter adapter) {
        try {
            List<Object> list = adapter.getAdapterData();
            for (int i = 0; i < list.size(); i++) {
                HashMap item = (HashMap) list.get(i);
                for (String key : (Set<String>) item.keySet()) {
                    try {
                        jsonObject.put(key.trim(), ((String) Objects.requireNonNull(item.get(key))).trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Setting the text fires the row editor's watcher, which stores the same JSON in the
            // bean held by the editor's tag.
            editText.setText(jsonObject.toString(4));
            RunLog.d(TAG, "Save jsonObject = " + jsonObject.toString(4));
            // Persist the edited params locally
            DebugSettings.getInstance().set("key_global_local_mock", jsonObject.toString());
            // The compact JSON stored under this key is what loadLocalMock parses the next time
            // the dialog opens, so saved params reappear as rows.
            DebugSettings.getInstance().apply();
        } catch (JSONException e) {
            // Only the pretty-printing can reach here; a failure in a single put is printed and
            // the loop goes on.
            throw new RuntimeException(e);
        }
    }

    /**
     * Trims both sides, and put replaces any value already stored under the key.
     */
    private static void putParam(JSONObject jsonObject, String key, String value) {
        RunLog.d(TAG, "afterTextChanged key = " + key + " value=" + value);
        try {
            jsonObject.put(key.trim(), value.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private static List<HashMap> parseListItems(@Nullable JSONObject jsonObject) {
        List<HashMap> list = new ArrayList<>();
        if (jsonObject == null) {
            return list;
        }
        try {
            // One single-entry map per top-level key
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                Log.i(TAG, "getListItems " + key + ": " + value);
                HashMap item = new HashMap();
                item.put(key, value);
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Always returns false, so the touch is not consumed and normal click handling on the title
     * continues.
     */
    private static boolean clearFocusOnTouch(@NonNull MediationHolder holder, View view, MotionEvent event) {
        if (holder.editText != null) {
            holder.editText.clearFocus();
            KeyboardUtil.hideKeyboard(view.getContext(), holder.editText.getWindowToken());
        }

        return false;
    }

    /**
     * Works like the other toggles; the first click inflates and binds the editor without changing
     * the title.
     */
    private void toggleMediationRequest(@NonNull MediationHolder editHolder, @NonNull MediationRequestBean requestBean, View view) {
        final EditText textView = editHolder.editText;
        if (textView != null) {
            if (textView.getVisibility() == View.VISIBLE) {
                editHolder.editText.setVisibility(View.GONE);
                editHolder.titleView.setText("[+] Mediation Request Body");
            } else {
                editHolder.titleView.setText("[-] Mediation Request Body");
                editHolder.editText.setVisibility(View.VISIBLE);
            }
        } else {
            bindRequestBody(editHolder, requestBean);
        }
    }

    /**
     * Inflates the editor if needed, attaches the scroll-aware touch handler and a watcher, then
     * fills the editor with the bean's JSON indented by four spaces.
     */
    private void bindRequestBody(@NonNull final MediationHolder editHolder, @NonNull JsonBean requestBody) {
        ensureEditText(editHolder);

        editHolder.editText.setOnTouchListener((v, event) -> onEditTouch(editHolder, v, event));

        editHolder.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keep the bean in sync with the edited text
                String str = editable.toString();
                // The bean is read from the tag on every change rather than captured, so after a
                // reused row is rebound the edits go to the newly bound bean.
                Object boundBean = editHolder.editText.getTag();
                if (boundBean instanceof JsonBean) {
                    ((JsonBean) boundBean).setJsonString(str);
                }
            }
        });
        try {
            String jsonStr = requestBody.getJson().toString(4);
            // The tag is set before the text, so the watcher added above writes the initial text
            // into this bean and not the previous one.
            editHolder.editText.setTag(requestBody);
            editHolder.editText.setText(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the editor view is handled; returning false leaves the event to the EditText's own
     * scrolling and cursor handling.
     */
    private boolean onEditTouch(MediationHolder holder, View view, MotionEvent event) {
        if (view.getId() == ResourceUtil.getViewId(view.getContext(), "noah_etMediation")) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = event.getY();
                    // Stops the list from taking the gesture, so a drag first scrolls the editor's
                    // text.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // With no vertical movement yet, the parent stays blocked.
                    if (event.getY() - mDownY == 0) {
                        break;
                    }
                    // Let the parent take over once the EditText can't scroll further in this direction
                    if (event.getY() - mDownY > 0) {
                        // A positive difference means the finger moves down, which scrolls the
                        // text toward its top; once the text is at the top, the list may take
                        // over.
                        if (!canScrollUp(holder.editText)) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        if (!canScrollDown(holder.editText)) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    break;
                default:
                    // Up, cancel and any other action release the parent for the next gesture.
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }

        return false;
    }

    /**
     * A ViewStub can be inflated only once; the null check inflates it on first use and reuses the
     * found editor afterwards.
     */
    private EditText ensureEditText(@NonNull MediationHolder holder) {
        if (holder.editText == null) {
            ViewGroup view = (ViewGroup) holder.layoutStub.inflate();
            holder.editText = view.findViewById(ResourceUtil.getViewId(holder.getContext(), "noah_etMediation"));
        }
        return holder.editText;
    }

    /**
     * Whether the EditText can still scroll up.
     *
     * @param editText EditText
     * @return true if it is scrolled down from the top
     */
    private boolean canScrollUp(EditText editText) {
        return editText.getScrollY() > 0;
    }

    /**
     * Whether the EditText can still scroll down.
     *
     * @param editText EditText
     * @return true if the scroll offset is below the scrollable range
     */
    private boolean canScrollDown(EditText editText) {
        final int offset = editText.getScrollY();
        // Example: a layout height of 1000, a view height of 300 and paddings of 10 and 10 give a
        // range of 680; at scrollY 680 the text is at its end and this returns false, while at 500
        // it returns true.
        final int range = editText.getLayout().getHeight() - editText.getHeight() - editText.getPaddingBottom() - editText.getPaddingTop();
        if (range == 0) {
            return false;
        }
        return range > offset;
    }
}
