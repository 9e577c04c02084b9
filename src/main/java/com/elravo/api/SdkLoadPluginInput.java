package com.elravo.api;

import com.elravo.remote.ISdkClassLoader;

import java.util.concurrent.Executor;

/** What the shell's class loader is asked to load: an ADN's dependencies or a named plugin, and whom to tell. */
public class SdkLoadPluginInput {
    public int adnId;
    public String pluginName;
    public boolean async;
    public boolean existBusinessModule;
    public Executor executer;
    public ISdkCreateAdnNotify.ILoadAdnDependResult adnDependNotify;
    public ISdkClassLoader.ILoadPluginCallBack pluginLoadNotify;
}
