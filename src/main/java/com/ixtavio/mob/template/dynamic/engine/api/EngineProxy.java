package com.ixtavio.mob.template.dynamic.engine.api;

import android.content.Context;

public interface EngineProxy {

    void load(Context context, String templatePath, SceneLoadListener listener);
}
