/*
 * Process-wide entry point: one shared instance, created through the holder class the first time
 * getInstance runs. load stores the Context and delegates to EngineProxyImpl. The stored Context
 * is read later by getLoader's default loader and by animations calling getContext, so load must
 * run before those. An optional EngineFactory supplies the engine and the loaders.
 */
package com.ixtavio.mob.template.dynamic.engine;

import android.content.Context;

import com.ixtavio.mob.template.dynamic.engine.api.Engine;
import com.ixtavio.mob.template.dynamic.engine.api.EngineFactory;
import com.ixtavio.mob.template.dynamic.engine.api.EngineProxy;
import com.ixtavio.mob.template.dynamic.engine.api.SceneLoadListener;
import com.ixtavio.mob.template.dynamic.engine.loader.DefaultLoader;
import com.ixtavio.mob.template.dynamic.engine.loader.Loader;

public class TemplateEngine {
    private Context context;

    static class Holder{
        static TemplateEngine INSTANCE = new TemplateEngine();
    }

    private TemplateEngine(){

    }

    public static TemplateEngine getInstance() {
        return Holder.INSTANCE;
    }

    private EngineProxy proxy = new EngineProxyImpl();
    private EngineFactory factory;
    /**
     * volatile so the double-checked creation in getEngine publishes a fully built engine to other
     * threads.
     */
    private volatile Engine engine;

    public void load(Context context, String templatePath, SceneLoadListener listener){
        // Overwrites any earlier context; the latest load call wins for every reader of
        // getContext.
        this.context = context;
        proxy.load(context, templatePath, listener);
    }

    public void setFactory(EngineFactory factory){
        this.factory = factory;
    }


    /**
     * Creates the engine at most once, under the instance lock. Without a factory it returns
     * whatever is already stored, which is null if none was created.
     */
    public Engine getEngine(){
        if (factory != null) {
            if (engine == null) {
                synchronized (this) {
                    if (engine == null) {
                        engine = factory.createEngine();
                    }
                }
            }
        }
        return engine;
    }

    /**
     * Returns a new loader on each call; the default one gets the stored context, which is null
     * before load.
     */
    public Loader getLoader(){
        if (factory != null) {
            return factory.createLoader();
        }
        return new DefaultLoader(context, null);
    }

    public Context getContext(){
        return context;
    }
}
