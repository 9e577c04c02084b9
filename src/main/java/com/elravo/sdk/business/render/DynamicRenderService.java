package com.elravo.sdk.business.render;

import android.content.Context;

import com.elravo.sdk.business.engine.AdEngine;

/** The render service: the context the renderers build their views with. */
public final class DynamicRenderService {

    private DynamicRenderService() {
    }

    public static Context getContext() {
        return AdEngine.getApplicationContext();
    }
}
