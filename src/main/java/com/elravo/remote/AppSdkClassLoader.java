package com.elravo.remote;

import com.elravo.api.SdkLoadPluginInput;

/**
 * The shell's class loader when every ADN and service class is bundled in the app: classes come from the app's
 * own class loader, no ADN has dependencies to load apart, and every plugin is already there.
 */
public class AppSdkClassLoader implements ISdkClassLoader {

    @Override
    public Class<?> loadClass(String className) {
        try {
            return Class.forName(className, true, AppSdkClassLoader.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    @Override
    public boolean loadDependBySdk(SdkLoadPluginInput input) {
        return false;
    }

    @Override
    public void loadPlugin(SdkLoadPluginInput input) {
        if (input.pluginLoadNotify != null) {
            input.pluginLoadNotify.onLoadFinish(true);
        }
    }
}
