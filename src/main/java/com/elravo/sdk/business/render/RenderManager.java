package com.elravo.sdk.business.render;

import android.content.Context;
import android.view.LayoutInflater;

import com.elravo.sdk.business.engine.AdEngine;

/** The renderers' access to the SDK: layout inflation and the slot config. */
public final class RenderManager {

    private static final RenderManager INSTANCE = new RenderManager();

    public static RenderManager getInstance() {
        return INSTANCE;
    }

    private RenderManager() {
    }

    public LayoutInflater openLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    public String getSdkConfigFromBridge(String slotKey, String key, String defaultValue) {
        return AdEngine.getInstance().getServerConfig().getString(slotKey, key, defaultValue);
    }
}
