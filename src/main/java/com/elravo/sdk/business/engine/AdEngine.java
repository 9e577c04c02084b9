package com.elravo.sdk.business.engine;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.elravo.api.IAdStatCommonParamProvider;
import com.elravo.api.IAdTurnPage;
import com.elravo.api.ISdkLoginPhone;
import com.elravo.api.ISdkShareNotify;
import com.elravo.api.IUCParamsFetcher;

import com.elravo.logger.excptionpolicy.AbsExceptionHandlePolicy;
import com.elravo.sdk.business.ad.ActivityLifecycleDispatcher;
import com.elravo.sdk.business.config.local.CommonParamsModel;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.exception.ClearConfigurePolicy;
import com.elravo.sdk.business.exception.InterceptorPolicy;
import com.elravo.sdk.business.exception.WhitelistPolicy;
import com.elravo.sdk.business.negative.NegativeManager;
import com.elravo.sdk.business.subscribe.SubscribeDownloadManager;
import com.elravo.sdk.remote.RemoteNoahSdk;
import com.elravo.sdk.service.ConfigModel;
import com.elravo.sdk.service.DynamicServiceLoader;
import com.elravo.sdk.service.NoahConfigModel;
import com.elravo.sdk.stats.analytics.BusinessStatsManager;
import com.elravo.sdk.stats.analytics.NegativeStatsManager;
import com.elravo.sdk.stats.analytics.PerformanceStatsManager;
import com.elravo.sdk.stats.analytics.StatsManager;
import com.elravo.sdk.stats.common.StatsConfig;
import com.elravo.sdk.stats.session.SessionStatsManager;
import com.elravo.sdk.util.ThreadUtil;

import org.json.JSONObject;

import com.elravo.remote.AppSdkClassLoader;
import com.elravo.remote.ISdkClassLoader;

import java.io.File;

/**
 * The Noah SDK's engine: one per process. It holds the app's context, the server config (over the host's local
 * config JSON, see BaseConfigModel), the host's settings and common params, and the stats managers (business
 * events, negative feedback, performance, sessions) that every task reads or reports to. Setting it up also
 * hooks the activity lifecycle fan-out to the Application, puts the crash policies in front of the uncaught-exception
 * handler and acts on stored subscribe-and-download requests.
 */
public class AdEngine {

    private static volatile AdEngine sInstance;
    /** whether a task's levels named ADN 20 */
    private static volatile boolean sTwentyAdnFlag;
    private static final ISdkClassLoader sSdkClassLoader = new AppSdkClassLoader();

    private final Context appContext;
    private final ServerConfig serverConfig;
    private final GlobalConfig globalConfig;
    @Nullable
    private final JSONObject localConfig;
    private volatile CommonParamsModel commonParamsModel;
    private final BusinessStatsManager statsManager;
    private final NegativeStatsManager negativeStatsManager;
    private final PerformanceStatsManager performanceStatsManager;
    private final SessionStatsManager sessionStatsManager;

    public AdEngine(Context context, @Nullable JSONObject localConfig) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.localConfig = localConfig;
        this.serverConfig = new ServerConfig(ConfigModel.isNewConfigModelEnabled(appContext)
                ? new ConfigModel(appContext, this) : new NoahConfigModel(appContext, this));
        this.globalConfig = new GlobalConfig(serverConfig);
        sInstance = this;
        statsManager = new BusinessStatsManager(this, new StatsConfig());
        negativeStatsManager = new NegativeStatsManager(this, new StatsConfig());
        performanceStatsManager = new PerformanceStatsManager(this, new StatsConfig());
        sessionStatsManager = new SessionStatsManager(this, new StatsConfig());
        statsManager.configure();
        negativeStatsManager.configure();
        performanceStatsManager.configure();
        sessionStatsManager.configure();
        statsManager.addFlushListener(performanceStatsManager);
        if (appContext instanceof Application) {
            Application application = (Application) appContext;
            application.unregisterActivityLifecycleCallbacks(ActivityLifecycleDispatcher.getInstance());
            application.registerActivityLifecycleCallbacks(ActivityLifecycleDispatcher.getInstance());
        }
        AbsExceptionHandlePolicy.install(new InterceptorPolicy(), new WhitelistPolicy(), new ClearConfigurePolicy());
        NegativeManager.INSTANCE.init(this);
        SubscribeDownloadManager.INSTANCE.init(this);
        ThreadUtil.execute(SubscribeDownloadManager.INSTANCE::onInitCheck);
        RemoteNoahSdk.onInitialized();
        DynamicServiceLoader.init();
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

    /** The class loader the ADN and service classes are loaded by name through. */
    public static ISdkClassLoader getSdkClassLoader() {
        return sSdkClassLoader;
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

    public ServerConfig getConfigManager() {
        return serverConfig;
    }

    public ServerConfig getSwitchProvider() {
        return serverConfig;
    }

    public static ServerConfig getSdkConfig() {
        return sInstance.serverConfig;
    }

    /** The common request params of the device and app, made when first asked for. */
    public CommonParamsModel getCommonParamsModel() {
        if (commonParamsModel == null) {
            synchronized (this) {
                if (commonParamsModel == null) {
                    commonParamsModel = new CommonParamsModel(this, appContext, "noah_common_params");
                }
            }
        }
        return commonParamsModel;
    }

    /** The business stats (WA events of ad requests). */
    public StatsManager getStatsManager() {
        return statsManager;
    }

    /** The negative-feedback stats. */
    public StatsManager getStatManager() {
        return negativeStatsManager;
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

    public static void setTwentyAdnFlag(boolean flag) {
        sTwentyAdnFlag = flag;
    }

    /** The ADN ids blocked from being created (global config "realtime_block_init_blacklist", comma separated). */
    public String getRealTimeBlockInitBlackList() {
        return serverConfig.getString("realtime_block_init_blacklist", "");
    }

    /** The ADN ids blocked from being requested (global config "realtime_block_send_blacklist"). */
    public String getRealTimeBlockSendBlackList() {
        return serverConfig.getString("realtime_block_send_blacklist", "");
    }

    public boolean enableSplashBannerDetect() {
        return serverConfig.getInt("splash_banner_detect", 0) == 1;
    }

    /** The host's page-turn info for stats; this app gives none. */
    @Nullable
    public IAdTurnPage getAdTurnPage() {
        return null;
    }

    /** The host's common stat params; this app gives none. */
    @Nullable
    public IAdStatCommonParamProvider getAdStatCommonParamProvider() {
        return null;
    }

    /** The host's phone sign-in for landing pages; this app gives none. */
    @Nullable
    public ISdkLoginPhone getSdkLoginPhone() {
        return null;
    }

    /** The host's WeChat share for landing pages; this app gives none. */
    @Nullable
    public ISdkShareNotify getSdkShareNotify() {
        return null;
    }

    /** The host's UC params for landing pages; this app gives none. */
    @Nullable
    public IUCParamsFetcher getUCParamsFetcher() {
        return null;
    }

    /** Whether the host asks for encrypted ad requests; this app does not. */
    public boolean isEncryptRequest() {
        return false;
    }
}
