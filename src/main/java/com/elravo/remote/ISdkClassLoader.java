package com.elravo.remote;

import com.elravo.api.SdkLoadPluginInput;

/** The shell's class loader: ADN and service classes, and the plugins and dependencies they come in. */
public interface ISdkClassLoader {

    interface ILoadPluginCallBack {
        void onLoadFinish(boolean success);
    }

    /** The class, or null when no loaded code has it. */
    Class<?> loadClass(String className);

    boolean loadDependBySdk(SdkLoadPluginInput input);

    void loadPlugin(SdkLoadPluginInput input);
}
