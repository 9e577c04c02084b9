package com.elravo.sdk.business.engine;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.service.BaseConfigModel;

import org.json.JSONObject;

import java.io.File;

/**
 * The Noah SDK's engine: one per process. It holds the app's context, the server config (over the host's local
 * config JSON, see BaseConfigModel) and the host's settings that every task reads.
 */
public class AdEngine {

    private static volatile AdEngine sInstance;

    private final Context appContext;
    private final ServerConfig serverConfig;
    private final GlobalConfig globalConfig = new GlobalConfig();
    @Nullable
    private final JSONObject localConfig;

    public AdEngine(Context context, @Nullable JSONObject localConfig) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.localConfig = localConfig;
        this.serverConfig = new ServerConfig(new BaseConfigModel(appContext, this));
        sInstance = this;
    }

    @Nullable
    public JSONObject getLocalConfig() {
        return localConfig;
    }

    public static AdEngine getInstance() {
        return sInstance;
    }

    public static AdEngine getEngine() {
        return sInstance;
    }

    public static Context getApplicationContext() {
        AdEngine engine = sInstance;
        return engine == null ? null : engine.appContext;
    }

    public static Application getApplication() {
        Context context = getApplicationContext();
        return context instanceof Application ? (Application) context : null;
    }

    /** A file of the SDK's cache folder. */
    public static File getCacheFilePath(String name) {
        return new File(new File(getApplicationContext().getFilesDir(), "noah_cache"), name);
    }

    public Context getAppContext() {
        return appContext;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public ServerConfig getConfig() {
        return serverConfig;
    }

    public ServerConfig getRemoteConfig() {
        return serverConfig;
    }

    public ServerConfig getSwitchProvider() {
        return serverConfig;
    }

    public static ServerConfig getSdkConfig() {
        return sInstance.serverConfig;
    }

    public GlobalConfig getShellGlobalConfig() {
        return globalConfig;
    }

    public static GlobalConfig getGlobalConfig() {
        return sInstance.globalConfig;
    }

    public static GlobalConfig getGlobalSdkConfig() {
        return sInstance.globalConfig;
    }
}
