/*
 * Creates two optional services by reflection at startup. init first builds the render service
 * from this class's own loader. It then asks the SDK class loader to load the dynamic_render
 * plugin asynchronously on ThreadUtil.executor, and on success rebuilds the service from the
 * plugin and replaces renderService. Last, it instantiates and initializes the DAI service. Any
 * creation failure leaves the matching field unset.
 */
package com.elravo.sdk.service;

import androidx.annotation.Nullable;

import com.elravo.api.IDynamicRenderService;
import com.elravo.api.INoahDAIService;
import com.elravo.api.SdkLoadPluginInput;
import com.elravo.logger.util.RunLog;
import com.elravo.remote.ISdkClassLoader;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.util.ThreadUtil;

import java.lang.reflect.Constructor;

public class DynamicServiceLoader {
    private static final String defaultTag = "";

    public static final String DYNAMIC_RENDER_PLUGIN = "dynamic_render";
    public static final String DYNAMIC_RENDER_CLASS = "com.elravo.sdk.business.render.DynamicRenderService";

    /**
     * volatile because the plugin callback can replace it on another thread while
     * getDynamicRenderService reads it.
     */
    @Nullable
    private static volatile IDynamicRenderService renderService;

    @Nullable
    private static INoahDAIService daiService;

    public static void init() {
        loadDynamicRenderPlugin();
        initDaiService();
    }

    /**
     * The host loader's copy is created first, so a service can exist immediately. A successful
     * plugin load swaps in the plugin's copy, and a failed load keeps the first.
     */
    private static void loadDynamicRenderPlugin() {
        initRenderService(false);
        SdkLoadPluginInput loadPluginInput = new SdkLoadPluginInput();
        loadPluginInput.pluginName = DYNAMIC_RENDER_PLUGIN;
        loadPluginInput.async = true;
        loadPluginInput.executer = ThreadUtil.executor;
        loadPluginInput.pluginLoadNotify = new ISdkClassLoader.ILoadPluginCallBack() {
            @Override
            public void onLoadFinish(boolean loadSuccess) {
                if (loadSuccess) {
                    initRenderService(true);
                }
            }
        };
        AdEngine.getSdkClassLoader().loadPlugin(loadPluginInput);
    }

    public static @Nullable
    IDynamicRenderService getDynamicRenderService() {
        return renderService;
    }

    private static void initDaiService() {
        try {
            Object daiInterface = createInstance(false, "com.elravo.dai.NoahDAIManager");
            if (daiInterface instanceof INoahDAIService) {
                daiService = (INoahDAIService) daiInterface;
                daiService.init();
            }
        } catch (Throwable t) {
            RunLog.e(defaultTag, "start dai service error", t);
        }
    }


    /**
     * init runs before the field is assigned, so readers never get an uninitialized service. If no
     * instance of the interface is produced, the current value is kept.
     */
    private static void initRenderService(boolean isPlugin) {

        Object renderInterface = createInstance(isPlugin, DYNAMIC_RENDER_CLASS);
        if (renderInterface instanceof IDynamicRenderService) {
            IDynamicRenderService service = (IDynamicRenderService) renderInterface;
            service.init(AdEngine.getApplicationContext(), RuntimeConfig.getInstance());
            renderService = service;
        }
    }

    /**
     * Picks the SDK plugin class loader or this class's own, then calls the no-argument
     * constructor even when it is not public. Any failure, including a missing class, yields null.
     */
    private static Object createInstance(boolean isPlugin, String className) {
        try {
            Class<?> daiClass = null;
            if (isPlugin) {
                daiClass = AdEngine.getSdkClassLoader().loadClass(className);
            } else {
                daiClass = DynamicServiceLoader.class.getClassLoader().loadClass(className);
            }
            if (daiClass != null) {
                Constructor<?> constructor = daiClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
