package com.elravo.sdk.dg;

import com.elravo.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The debug tool's choice of ADNs (by key), kept in the debug settings as a comma list. */
public final class DebugConfig {

    private static final String KEY_SELECTED = "key_selected_adns";
    private static final DebugConfig INSTANCE = new DebugConfig();

    public static DebugConfig getInstance() {
        return INSTANCE;
    }

    private DebugConfig() {
    }

    public synchronized List<String> getSelectedKeys() {
        return new ArrayList<>(Arrays.asList(StringUtil.split(DebugSettings.getInstance().get(KEY_SELECTED, ""), ",")));
    }

    public synchronized void select(String key) {
        List<String> keys = getSelectedKeys();
        if (!keys.contains(key)) {
            keys.add(key);
            save(keys);
        }
    }

    public synchronized void deselect(String key) {
        List<String> keys = getSelectedKeys();
        if (keys.remove(key)) {
            save(keys);
        }
    }

    private static void save(List<String> keys) {
        DebugSettings.getInstance().set(KEY_SELECTED, String.join(",", keys));
        DebugSettings.getInstance().apply();
    }
}
