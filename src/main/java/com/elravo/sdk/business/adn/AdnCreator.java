/*
 * Turns the ad network entries in AdnInfo into BaseAdn instances for one AdTask. Each entry's adn
 * id picks a per-network builder, its api type picks a class name, and that class is loaded and
 * built reflectively through the engine's SDK class loader. loadAdnDependencies chooses serial or
 * concurrent start from remote and shell config, and both routes end in createAdn. createAdn tries
 * the plugin loader, then an external create notify, then calls initAdnInstance directly or
 * through an AdnTaskGroup. initAdnInstance builds the instance, starts an adnInit trace and runs
 * the helper's static checkInit. Its only shared state is the static id-to-helper-class table,
 * filled once at class load.
 */
package com.elravo.sdk.business.adn;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.ISdkCreateAdnNotify;
import com.elravo.api.PreIniitSdkInfo;
import com.elravo.api.SdkLoadPluginInput;
import com.elravo.apm.model.CtType;
import com.elravo.logger.NHLogger;
import com.elravo.logger.util.RunLog;
import com.elravo.remote.ISdkClassLoader;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.service.SdkPluginChecker;
import com.elravo.sdk.service.SdkServiceRegistry;
import com.elravo.sdk.util.AdnInitCallback;
import com.elravo.sdk.util.AdnTaskGroup;
import com.elravo.sdk.util.LogUtil;
import com.elravo.sdk.util.ReflectUtil;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state; every entry point is static, and results reach callers through
 * AdnCreateCallback rather than return values, except createAdnInstance.
 */
public class AdnCreator {

    /**
     * Log tag shared by the RunLog and LogUtil calls in this class.
     */
    private static final String TAG = "ADNCreator";

    /**
     * Fallback in milliseconds for the remote "concurrent_load_dependencies_time" value. It is
     * used only when the concurrent-init flag is off, because otherwise the timeout is forced to
     * 0.
     */
    private static final long defaultLoadTimeoutMs = 500;

    /**
     * Maps an adn id to the helper class whose static checkInit is called by checkAdnClassInit.
     * SparseArray.get returns null for an id with no entry, and that path reports success without
     * any check.
     */
    private static final SparseArray<String> adnClassNames = new SparseArray<>();

    static {
        // Keys here are the same adn ids that createAdnInstance switches on. Ids -1, 12, 13, 16,
        // 19 and the 10000 to 10010 range have no entry, so their init check is skipped.
        adnClassNames.put(9, "com.elravo.adn.alimama.AlimamaAdHelper");
        adnClassNames.put(21, "com.elravo.adn.alimama.uc.AlimamaUCAdHelper");
        adnClassNames.put(7, "com.elravo.adn.baidu.BaiduAdHelper");
        adnClassNames.put(4, "com.elravo.adn.hongshun.HSAdRequestHelper");
        adnClassNames.put(10, "com.elravo.adn.huawei.HuaWeiHelper");
        // Ids 1, 14 and 15 share one helper, matching the shared builder used for them in
        // createAdnInstance.
        adnClassNames.put(1, "com.elravo.adn.huichuan.HcAdEnv");
        adnClassNames.put(14, "com.elravo.adn.huichuan.HcAdEnv");
        adnClassNames.put(15, "com.elravo.adn.huichuan.HcAdEnv");
        adnClassNames.put(11, "com.elravo.adn.jingdong.JDAdHelper");
        adnClassNames.put(6, "com.elravo.adn.kaijia.KaiJiaAdHelper");
        adnClassNames.put(8, "com.elravo.adn.kuaishou.KuaiShouAdHelper");
        adnClassNames.put(2, "com.elravo.adn.pangolin.PangolinHelper");
        adnClassNames.put(5, "com.elravo.adn.px.PxAdHelper");
        adnClassNames.put(3, "com.elravo.adn.tencent.TencentHelper");
        adnClassNames.put(18, "com.elravo.adn.tanx.TanxHelper");
        adnClassNames.put(20, "com.elravo.adn.leyou.LeyouHelper");
        adnClassNames.put(17, "com.elravo.adn.yky.YkyHelper");
        adnClassNames.put(22, "com.elravo.adn.ifly.IflyHelper");
        adnClassNames.put(23, "com.elravo.adn.iqy.IqyHelper");
        adnClassNames.put(25, "com.elravo.adn.vivo.VivoHelper");
        adnClassNames.put(24, "com.elravo.adn.mimo.MimoHelper");
        adnClassNames.put(26, "com.elravo.adn.oppo.OppoAdHelper");
    }

    /**
     * Receives the finished controller. The failure paths in this file pass null, so
     * implementations must accept a null argument.
     */
    public interface AdnCreateCallback {
        void onAdnCreated(AdnController controller);
    }

    /**
     * Builds a BaseAdn from the id and api type, or returns null when the id is unknown, the api
     * type is not mapped, an SDK-level guard rejects it, or reflective construction fails. It has
     * a side effect: several builders write into the same AdnInfo through setBidData and
     * setExtraInfo before instantiating.
     */
    @Nullable
    public static BaseAdn createAdnInstance(@NonNull AdnInfo adnInfo, @NonNull AdTask adTask) {
        final int adnId = adnInfo.getAdnId();
        BaseAdn adn;
        // Dispatch is by adn id only; each builder then switches on getApiType. For example, id 7
        // with api type 6 resolves to one class name, while id 7 with api type 2 finds no case and
        // yields null.
        switch (adnId) {
            case 9:
                adn = createAlimamaAdn(adnInfo, adTask);
                break;
            case 21:
                adn = createAlimamaUcAdn(adnInfo, adTask);
                break;
            case 7:
                adn = createBaiduAdn(adnInfo, adTask);
                break;
            case 4:
                adn = createHongshunAdn(adnInfo, adTask);
                break;
            case 10:
                adn = createHuaweiAdn(adnInfo, adTask);
                break;
            // Three ids reach the same builder, so they produce the same classes for a given api
            // type.
            case 1:
            case 14:
            case 15:
                adn = createHuichuanAdn(adnInfo, adTask);
                break;
            case 11:
                adn = createJingdongAdn(adnInfo, adTask);
                break;
            case 6:
                adn = createKaijiaAdn(adnInfo, adTask);
                break;
            case 8:
                adn = createKuaishouAdn(adnInfo, adTask);
                break;
            case 2:
                adn = createPangolinAdn(adnInfo, adTask);
                break;
            case 5:
                adn = createPxAdn(adnInfo, adTask);
                break;
            case 3:
                adn = createTencentAdn(adnInfo, adTask);
                break;
            // A negative id is accepted here even though the helper table has no entry for it.
            case -1:
                adn = createDianguanAdn(adnInfo, adTask);
                break;
            case 10004:
                adn = createApplovinAdn(adnInfo, adTask);
                break;
            case 10003:
                adn = createAdcolonyAdn(adnInfo, adTask);
                break;
            case 10002:
                adn = createIronSourceAdn(adnInfo, adTask);
                break;
            case 10005:
                adn = createTapjoyAdn(adnInfo, adTask);
                break;
            case 10006:
                adn = createAdmobAdn(adnInfo, adTask);
                break;
            case 10008:
            case 10009:
                adn = createUcAdn(adnInfo, adTask);
                break;
            case 10000:
                adn = createVungleAdn(adnInfo, adTask);
                break;
            case 10001:
                adn = createStartAppAdn(adnInfo, adTask);
                break;
            case 10007:
                adn = createFacebookAdn(adnInfo, adTask);
                break;
            case 10010:
                adn = createUnityAdn(adnInfo, adTask);
                break;
            case 18:
                adn = createTanxAdn(adnInfo, adTask);
                break;
            // Four ids share the builder that needs no version lookup.
            case 12:
            case 13:
            case 16:
            case 19:
                adn = createCustomAdn(adnInfo, adTask);
                break;
            case 20:
                adn = createLeyouAdn(adnInfo, adTask);
                break;
            case 17:
                adn = createYkyAdn(adnInfo, adTask);
                break;
            case 22:
                adn = createIflyAdn(adnInfo, adTask);
                break;
            case 23:
                adn = createIqyAdn(adnInfo, adTask);
                break;
            case 25:
                adn = createVivoAdn(adnInfo, adTask);
                break;
            case 24:
                adn = createMimoAdn(adnInfo, adTask);
                break;
            case 26:
                adn = createOppoAdn(adnInfo, adTask);
                break;
            // An unknown id is not logged as an error; the log line below still runs, with a null
            // result.
            default:
                adn = null;
                break;
        }

        // Runs on success and failure alike. It prints the values the builders stored with
        // setBidData and setExtraInfo from the helpers' getSdkVer and getSdkPluginVer, so for
        // builders that set nothing these show whatever the entry already held.
        RunLog.i(TAG, "Adn created, adn id = %d, adn sdk ver = %s, adn sdk plugin ver = %s", adnId, adnInfo.getBidData(), adnInfo.getExtraInfo());

        return adn;
    }

    /**
     * Starts creation for each entry in adnInfos and reports each result through callback. The
     * serial branch and the concurrent branch take the same callback, so callers must not rely on
     * the order of results.
     */
    public static void loadAdnDependencies(@NonNull AdTask adTask, @NonNull List<AdnInfo> adnInfos, @NonNull AdnCreateCallback callback) {
        // Event 64 is recorded on every call, before the branch. Event 65 below marks only the
        // concurrent route.
        adTask.recordEvent(64);
        // The remote key defaults to 1, so a slot with no setting counts as concurrent. Both this
        // value and the shell flag must be true to take the concurrent route.
        boolean isLoadAdnConcurrently = adTask.getAdContext().getRemoteConfig().getInt(adTask.getSlotKey(), "should_get_ad_concurrently", 1) == 1;
        boolean shouldLoadAdConcurrently = adTask.getAdContext().getShellGlobalConfig().shouldLoadAdConcurrently();

        if (isLoadAdnConcurrently && shouldLoadAdConcurrently) {
            adTask.recordEvent(65);
            loadAdnDependenciesConcurrently(adTask, adnInfos, callback);
        } else {
            // The serial route only issues the calls one after another on the current thread. Each
            // createAdn may still finish asynchronously, for example through the plugin loader, so
            // results can arrive in any order.
            RunLog.i(TAG, "Load dependencies serialized");
            for (AdnInfo adnInfo : adnInfos) {
                createAdnWithoutTimeout(adnInfo, adTask, callback);
            }
        }
    }

    /**
     * Passes straight through to initAdnInstance with the same arguments and adds nothing of its
     * own.
     */
    static void access$6600(AdnInfo adnInfo, AdTask adTask, AdnCreateCallback callback) {
        initAdnInstance(adnInfo, adTask, callback);
    }

    /**
     * Sets up an AdnTaskGroup and hands every entry to loadAdnsConcurrently, first passing the
     * list through AdnBlockManager when that manager has an init blacklist.
     */
    public static void loadAdnDependenciesConcurrently(@NonNull final AdTask adTask, @NonNull List<AdnInfo> adnInfos, @NonNull final AdnCreateCallback callback) {
        // The remote flag falls back to the request's enableConcurrentLoadDefault, not to a fixed
        // constant. A value of 1 means full concurrent init.
        boolean isLoadAdnDependenciesConcurrent = adTask.getAdContext().getRemoteConfig().getInt(adTask.getSlotKey(), "concurrent_adn_init_and_get_ad", adTask.getRequestInfo().enableConcurrentLoadDefault) == 1;
        // With full concurrent init the group timeout is 0, and createAdn gets no group, so
        // nothing is posted to it. Otherwise the timeout comes from remote config, for example 500
        // ms when the key is absent.
        long timeoutMs = isLoadAdnDependenciesConcurrent ? 0 : adTask.getAdContext().getRemoteConfig().getLong(adTask.getSlotKey(), "concurrent_load_dependencies_time", defaultLoadTimeoutMs);
        RunLog.i(TAG, "Load dependencies concurrently, timeout = %d", timeoutMs);
        final AdnTaskGroup taskGroup = new AdnTaskGroup(timeoutMs);
        // When a blacklist exists, creation waits for createAdnList's callback, so this method can
        // return before any task is started.
        if (AdnBlockManager.getInstance().hasInitBlackList()) {
            AdnBlockManager.getInstance().createAdnList(adTask, adnInfos, new AdnBlockManager.AdnListCallback() {
                @Override
                public void onAdnsReady(@Nullable List<AdnInfo> adnInfos) {
                    // A null or empty filtered list ends here: no task runs and callback is not
                    // called for any entry, so the caller receives no result at all.
                    if (adnInfos == null || adnInfos.size() <= 0) {
                        return;
                    }
                    loadAdnsConcurrently(adTask, adnInfos, callback, taskGroup, isLoadAdnDependenciesConcurrent);
                }
            });
        } else {
            // Without a blacklist the original list is used unchanged.
            loadAdnsConcurrently(adTask, adnInfos, callback, taskGroup, isLoadAdnDependenciesConcurrent);
        }
    }

    /**
     * Passes straight through to isAdnInConcurrentWhitelist.
     */
    static boolean access$6800(AdTask adTask, int adnId) {
        return isAdnInConcurrentWhitelist(adTask, adnId);
    }

    /**
     * Wraps one Runnable per entry and gives the whole list to the group in one runTasks call. How
     * the tasks are scheduled and how the timeout applies is left to AdnTaskGroup.
     */
    private static void loadAdnsConcurrently(@NonNull final AdTask adTask, @NonNull List<AdnInfo> adnInfos, @NonNull final AdnCreateCallback callback, AdnTaskGroup taskGroup, final boolean isLoadAdnDependenciesConcurrent) {
        List<Runnable> taskList = new ArrayList<>();
        for (final AdnInfo adnInfo : adnInfos) {
            taskList.add(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A null group makes createAdn deliver results directly and run
                        // initAdnInstance inline. A non-null group lets createAdn post both of
                        // those steps to the group.
                        createAdn(adnInfo, adTask, isLoadAdnDependenciesConcurrent ? null : taskGroup, new AdnCreateCallback() {
                            @Override
                            public void onAdnCreated(AdnController adnController) {
                                // An exception thrown by the caller's callback is reported and
                                // swallowed here, so it never reaches the outer catch and never
                                // causes a second, null result.
                                try {
                                    callback.onAdnCreated(adnController);
                                } catch (Throwable e) {
                                    NHLogger.sendException(e);
                                }
                            }
                        });
                    } catch (Throwable throwable) {
                        NHLogger.sendException(throwable);
                        callback.onAdnCreated(null);
                    }
                }
            });
        }
        taskGroup.runTasks(taskList);
    }

    /**
     * Checks whether an adn id is in the comma-separated remote whitelist for this slot. A match
     * means its results skip the task group and reach the callback at once.
     */
    private static boolean isAdnInConcurrentWhitelist(AdTask adTask, int adnId) {
        // Defaults to ids 2, 3, 7, 8 and 11 when the slot has no value.
        String concurrentAdnOnChecker = adTask.getAdContext().getRemoteConfig().getString(adTask.getSlotKey(), "concurrent_adn_init_and_get_ad_white", "2,3,7,8,11");
        // An empty configured value disables the whitelist for every id, rather than falling back
        // to the default.
        if (StringUtil.isEmpty(concurrentAdnOnChecker)) {
            return false;
        }
        try {
            // Matching is exact string equality on each piece after split, so spaces count. With
            // "2, 3", id 2 matches but id 3 does not, because the piece is " 3".
            List listOnChecker = Arrays.asList(concurrentAdnOnChecker.split(","));
            return listOnChecker.contains(String.valueOf(adnId));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Same as createAdn with no task group: results are delivered directly, and when no plugin or
     * notify path applies, creation runs on the calling thread.
     */
    public static void createAdnWithoutTimeout(@NonNull AdnInfo adnInfo, @NonNull final AdTask adTask, @NonNull final AdnCreateCallback callback) {
        createAdn(adnInfo, adTask, null, callback);
    }

    /**
     * Routes creation through one of three paths in priority order: plugin loader, external create
     * notify, then a direct initAdnInstance call. taskGroup decides whether the direct step and
     * the wrapped result run inline or are posted.
     */
    public static void createAdn(@NonNull final AdnInfo adnInfo, @NonNull final AdTask adTask, final AdnTaskGroup taskGroup, @NonNull final AdnCreateCallback callback) {
        final int adnId = adnInfo.getAdnId();
        final String adnName = adnInfo.getAdnName();
        LogUtil.debug("Noah-Debug", TAG, new String[]{"createAdn adnId = " + adnId + " adnName = " + adnName});
        // The wrapper is passed only inside adnDependNotify. The two direct initAdnInstance
        // branches below pass the raw callback, so the whitelist and posting rule here applies
        // only to results coming through that object.
        final AdnCreateCallback adnCallback = new AdnCreateCallback() {
            @Override
            public void onAdnCreated(final AdnController adnController) {
                // Example with the default whitelist and a non-null group: id 7 calls back on the
                // current thread, while id 9 is posted to the group.
                if (taskGroup == null || isAdnInConcurrentWhitelist(adTask, adnId)) {
                    callback.onAdnCreated(adnController);
                } else {
                    taskGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAdnCreated(adnController);
                        }
                    });
                }
            }
        };
        // Built on every call, even when neither the plugin path nor the notify path will use it.
        A2Closure4 adnDependNotify = new A2Closure4(adnInfo, adTask, adnCallback, callback, adnId, adnName, taskGroup);
        // Only ids that SdkPluginChecker reports as plugin ids try the plugin loader first.
        if (SdkPluginChecker.isPluginAdn(adnId)) {
            SdkLoadPluginInput loadPluginInput = new SdkLoadPluginInput();
            loadPluginInput.adnId = adnId;
            // The load is asynchronous unless the SDK config asks for synchronous dependency
            // loading.
            loadPluginInput.async = !AdEngine.getSdkConfig().isLoadAdnDependSync();
            loadPluginInput.adnDependNotify = adnDependNotify;
            loadPluginInput.existBusinessModule = false;
            loadPluginInput.executer = ThreadUtil.adnExecutor;
            // A true result ends createAdn here, and none of the branches below run for this
            // entry. A false result falls through to the notify or direct paths.
            if (AdEngine.getSdkClassLoader().loadDependBySdk(loadPluginInput)) {
                return;
            }
        }
        // An app-supplied notify takes priority over the direct paths, and the task group plays no
        // part in that branch.
        ISdkCreateAdnNotify notify = AdEngine.getSdkConfig().getSdkCreateAdnNotify();
        if (notify != null) {
            notify.notifyCreateAdn(adnId, adnName, adnDependNotify);
        } else if (taskGroup != null) {
            taskGroup.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        initAdnInstance(adnInfo, adTask, callback);
                    } catch (Throwable e) {
                        callback.onAdnCreated(null);
                    }
                }
            });
        } else {
            // The inline path runs the whole build and checkInit on the current thread. Any
            // throwable becomes a null result.
            try {
                initAdnInstance(adnInfo, adTask, callback);
            } catch (Throwable e) {
                callback.onAdnCreated(null);
            }
        }
    }

    /**
     * Builds the instance, then defers the result until the helper's checkInit reports back
     * through A2Closure6. A null instance records event 68 and reports null at once, with no trace
     * started.
     */
    private static void initAdnInstance(@NonNull AdnInfo adnInfo, @NonNull final AdTask adTask, final AdnCreateCallback callback) {
        BaseAdn adn = createAdnInstance(adnInfo, adTask);
        if (adn != null) {
            final int adnId = adnInfo.getAdnId();
            // Raw Map holding only "adn_id", passed as the trace start parameters.
            Map reportParams = new HashMap<>();
            reportParams.put("adn_id", adnId + "");
            // Tag is the id followed directly by the thread name: adn 7 on thread
            // "pool-1-thread-2" gives "7pool-1-thread-2". Two starts for the same id on the same
            // thread therefore share a tag.
            final String startTag = adnId + Thread.currentThread().getName();
            // Read back from the built instance's AdnInfo and joined with a dash, for example id 7
            // and placement "p1" give "7-p1".
            final String checkInitTag = adn.getAdnInfo().getAdnId() + "-" + adn.getAdnInfo().getPlacementId();
            // The adnInit trace is started before checkInit runs, so its span covers the init
            // check.
            adTask.getTracer().start(CtType.adnInit, startTag, reportParams);
            // Every value needed after the check, including both tags, callback and the instance,
            // is handed to A2Closure6.
            checkAdnClassInit(adnId, new A2Closure6(adnId, adTask, adnInfo, checkInitTag, startTag, callback, adn));
        } else {
            // Records the failure with the adn key and placement id before reporting null.
            adTask.recordEvent(68, adnInfo.getAdnKey(), adnInfo.getPlacementId());
            callback.onAdnCreated(null);
        }
    }

    /**
     * Finds the helper class for the id and calls its static checkInit(AdnInitCallback) by
     * reflection. When the class cannot be found or the call throws, it calls success() itself, so
     * a missing helper never blocks creation.
     */
    private static void checkAdnClassInit(int adnId, AdnInitCallback adnInitCallback) {
        Class clazz = null;
        String adnClassName = adnClassNames.get(adnId);
        final ISdkClassLoader classLoader = AdEngine.getSdkClassLoader();
        // Loading is skipped when the id has no table entry or the engine has no class loader.
        // Both cases leave clazz null.
        if (StringUtil.isNotEmpty(adnClassName) && classLoader != null) {
            clazz = classLoader.loadClass(adnClassName);
        }
        if (clazz != null) {
            try {
                // A null target makes this a static call. The helper is then responsible for
                // calling back on adnInitCallback.
                ReflectUtil.invoke(null, clazz, "checkInit", new Class[]{AdnInitCallback.class}, adnInitCallback);
            } catch (Throwable throwable) {
                NHLogger.sendException(throwable);
                adnInitCallback.success();
            }
        } else {
            // For an id absent from the table, such as 10004, the log shows a null class name, and
            // the result is still success.
            RunLog.e(TAG, "class not found: %s, adn id: %d", adnClassName, adnId);
            adnInitCallback.success();
        }
    }

    /**
     * Maps only api type 7 and sets no version data, so every other type returns null.
     */
    private static BaseAdn createAlimamaAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 7: {
                className = "com.elravo.adn.alimama.AlimamaSplashAdn";
                break;
            }
        }

        if (!StringUtil.isEmpty(className)) {
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Like the previous builder: one api type, no version lookup.
     */
    private static BaseAdn createAlimamaUcAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 7: {
                className = "com.elravo.adn.alimama.uc.AlimamaUCSplashAdn";
                break;
            }
        }
        if (!StringUtil.isEmpty(className)) {
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Four api types map to distinct classes. Any other type returns null before the helper is
     * called.
     */
    private static BaseAdn createBaiduAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 5:
                className = "com.elravo.adn.baidu.BaiduInterstitialAdn";
                break;
            case 1:
                className = "com.elravo.adn.baidu.BaiduNativeAdn";
                break;
            case 7:
                className = "com.elravo.adn.baidu.BaiduSplashAdn";
                break;
            case 6:
                className = "com.elravo.adn.baidu.BaiduRewardedVideoAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            // The version is stored into the entry's bid data before construction, so the new
            // instance and the log in createAdnInstance both see it. A null from invokeStatic
            // simply stores null.
            entry.setBidData((String) ReflectUtil.invokeStatic("com.elravo.adn.baidu.BaiduAdHelper", "getSdkVer"));
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Types 2, 3 and 4 share one class. The version is fetched only when a class name was found.
     */
    private static BaseAdn createHongshunAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 2:
            case 3:
            case 4:
                className = "com.elravo.adn.hongshun.HSBannerAdn";
                break;
            case 1:
                className = "com.elravo.adn.hongshun.HSNativeAdn";
                break;
            case 7:
                className = "com.elravo.adn.hongshun.HSSplashAdn";
                break;
            case 6:
                className = "com.elravo.adn.hongshun.HSRewardedVideoAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            entry.setBidData((String) ReflectUtil.invokeStatic("com.elravo.adn.hongshun.HSAdRequestHelper", "getSdkVer"));
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Three api types map to classes, and the version is fetched from the helper only after a
     * match.
     */
    private static BaseAdn createHuaweiAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 1:
                className = "com.elravo.adn.huawei.HuaWeiNativeAdn";
                break;
            case 7:
                className = "com.elravo.adn.huawei.HuaWeiSplashAdn";
                break;
            case 6:
                className = "com.elravo.adn.huawei.HuaWeiRewardVideoAdn";
                break;

        }

        if (!StringUtil.isEmpty(className)) {
            entry.setBidData((String) ReflectUtil.invokeStatic("com.elravo.adn.huawei.HuaWeiHelper", "getSdkVer"));
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Same layout as the id-4 builder: types 2 to 4 share one class, plus three single-type
     * classes.
     */
    private static BaseAdn createPxAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 2:
            case 3:
            case 4:
                className = "com.elravo.adn.px.PxBannerAdn";
                break;
            case 1:
                className = "com.elravo.adn.px.PxNativeAdn";
                break;
            case 7:
                className = "com.elravo.adn.px.PxSplashAdn";
                break;
            case 6:
                className = "com.elravo.adn.px.PxRewardedVideoAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            entry.setBidData((String) ReflectUtil.invokeStatic("com.elravo.adn.px.PxAdHelper", "getSdkVer"));
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Maps seven api types, the widest set among these builders.
     */
    private static BaseAdn createPangolinAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 2:
            case 3:
            case 4:
                className = "com.elravo.adn.pangolin.PangolinBannerAdn";
                break;
            case 8:
                className = "com.elravo.adn.pangolin.PangolinDrawAdn";
                break;
            case 9:
                className = "com.elravo.adn.pangolin.PangolinFullScreenAdn";
                break;
            case 5:
                className = "com.elravo.adn.pangolin.PangolinInterstitialAdn";
                break;
            case 1:
                className = "com.elravo.adn.pangolin.PangolinNativeAdn";
                break;
            case 7:
                className = "com.elravo.adn.pangolin.PangolinSplashAdn";
                break;
            case 6:
                className = "com.elravo.adn.pangolin.PangolinRewardVideoAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            // This is the only builder that also fills extra info, which the log in
            // createAdnInstance prints as the plugin version.
            entry.setBidData((String) ReflectUtil.invokeStatic("com.elravo.adn.pangolin.PangolinHelper", "getSdkVer"));
            entry.setExtraInfo((String) ReflectUtil.invokeStatic("com.elravo.adn.pangolin.PangolinHelper", "getSdkPluginVer"));
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Six api types map to classes, and the version is stored before construction.
     */
    private static BaseAdn createTencentAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 2:
            case 3:
            case 4:
                className = "com.elravo.adn.tencent.TencentBannerAdn";
                break;
            case 5:
                className = "com.elravo.adn.tencent.TencentInterstitialAdn";
                break;
            case 1:
                className = "com.elravo.adn.tencent.TencentNativeAdn";
                break;
            case 7:
                className = "com.elravo.adn.tencent.TencentSplashAdn";
                break;
            case 6:
                className = "com.elravo.adn.tencent.TencentRewardedVideoAdn";
                break;
            case 9:
                className = "com.elravo.adn.tencent.TencentFullScreenAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            entry.setBidData((String) ReflectUtil.invokeStatic("com.elravo.adn.tencent.TencentHelper", "getSdkVer"));
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Sets no version data, and it is shared by ids 1, 14 and 15.
     */
    private static BaseAdn createHuichuanAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 1:
                className = "com.elravo.adn.huichuan.HcNativeAdn";
                break;
            case 7:
                className = "com.elravo.adn.huichuan.HcSplashAdn";
                break;
            case 6:
                className = "com.elravo.adn.huichuan.HcRewardedAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Returns null on exactly API level 18. Every other level goes on to the api type switch.
     */
    private static BaseAdn createJingdongAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        }
        String className = null;
        switch (entry.getApiType()) {
            case 1:
                className = "com.elravo.adn.jingdong.JingDongNativeAdn";
                break;
            case 7:
                className = "com.elravo.adn.jingdong.JingDongSplashAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            entry.setBidData((String) ReflectUtil.invokeStatic("com.elravo.adn.jingdong.JDAdHelper", "getSdkVer"));
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Three api types map to classes, and the version is fetched only after a match.
     */
    private static BaseAdn createKaijiaAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 1:
                className = "com.elravo.adn.kaijia.KaiJiaNativeAdn";
                break;
            case 7:
                className = "com.elravo.adn.kaijia.KaiJiaSplashAdn";
                break;
            case 6:
                className = "com.elravo.adn.kaijia.KaiJiaRewardedVideoAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            entry.setBidData((String) ReflectUtil.invokeStatic("com.elravo.adn.kaijia.KaiJiaAdHelper", "getSdkVer"));
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Four api types map to classes. Types 2 to 4 have no case here and yield null.
     */
    private static BaseAdn createKuaishouAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 5:
                className = "com.elravo.adn.kuaishou.KuaiShouInterstitialAdn";
                break;
            case 1:
                className = "com.elravo.adn.kuaishou.KuaiShouNativeAdn";
                break;
            case 7:
                className = "com.elravo.adn.kuaishou.KuaiShouSplashAdn";
                break;
            case 6:
                className = "com.elravo.adn.kuaishou.KuaiShouRewardedVideoAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            entry.setBidData((String) ReflectUtil.invokeStatic("com.elravo.adn.kuaishou.KuaiShouAdHelper", "getSdkVer"));
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Serves id -1 and sets no version data.
     */
    private static BaseAdn createDianguanAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 1:
                className = "com.elravo.adn.dianguan.DianGuanNativeAdn";
                break;
            case 6:
                className = "com.elravo.adn.dianguan.DianGuanRewardVideoAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * The builders for ids 10000 to 10010 call no helper, because none of those ids appear in the
     * helper table.
     */
    private static BaseAdn createAdcolonyAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 2:
            case 3:
            case 4:
                className = "com.elravo.adn.adcolony.AdcolonyBannerAdn";
                break;
            case 5:
                className = "com.elravo.adn.adcolony.AdcolonyInterstitialAdn";
                break;
            case 6:
                className = "com.elravo.adn.adcolony.AdcolonyRewardedVideoAdn";
                break;
        }

        if (!StringUtil.isEmpty(className)) {
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Types 2 to 4 share one class, and types 5 and 6 each have their own.
     */
    private static BaseAdn createApplovinAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 2:
            case 3:
            case 4:
                className = "com.elravo.adn.applovin.ApplovinBannerAdn";
                break;
            case 5:
                className = "com.elravo.adn.applovin.ApplovinInterstitialAdn";
                break;
            case 6:
                className = "com.elravo.adn.applovin.ApplovinRewardedVideoAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * This is the only builder that logs when no class is found; the message is the same for every
     * unmapped type.
     */
    private static BaseAdn createIronSourceAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 5:
                className = "com.elravo.adn.ironsource.IronSourceInterstitialAdn";
                break;
            case 6:
                className = "com.elravo.adn.ironsource.IronSourceRewardedVideoAdn";
                break;
        }

        if (!StringUtil.isEmpty(className)) {
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        } else {
            LogUtil.e(TAG, "unsupported getAdnName id, create adn failed");
            return null;
        }
    }

    /**
     * Types 2 to 4 get an empty name, so isEmpty sends them to the null return, just like an
     * unknown type.
     */
    private static BaseAdn createTapjoyAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 2:
            case 3:
            case 4:
                className = "";
                break;
            case 5:
                className = "com.elravo.adn.tapjoy.TapjoyInterstitialAdn";
                break;
            case 6:
                className = "com.elravo.adn.tapjoy.TapjoyRewardedVideoAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Four groups of api types map to classes, with no version lookup.
     */
    private static BaseAdn createAdmobAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 2:
            case 3:
            case 4:
                className = "com.elravo.adn.admob.AdmobBannerAdn";
                break;
            case 5:
                className = "com.elravo.adn.admob.AdmobInterstitialAdn";
                break;
            case 1:
                className = "com.elravo.adn.admob.AdmobNativeAdn";
                break;
            case 6:
                className = "com.elravo.adn.admob.AdmobRewardedVideoAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Serves ids 10008 and 10009. Type 100 is accepted only here.
     */
    private static BaseAdn createUcAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 2:
            case 3:
            case 4:
                className = "com.elravo.adn.ucads.UcBannerAdn";
                break;
            case 1:
                className = "com.elravo.adn.ucads.UcNativeAdn";
                break;
            case 100:
                className = "com.elravo.adn.ucads.UcMultiAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Only types 5 and 6 are mapped.
     */
    private static BaseAdn createVungleAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 5:
                className = "com.elravo.adn.vungle.VungleInterstitialAdn";
                break;
            case 6:
                className = "com.elravo.adn.vungle.VungleRewardedAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * The debug line prints the chosen name, or null when no type matched.
     */
    private static BaseAdn createStartAppAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 2:
            case 3:
            case 4:
                className = "com.elravo.adn.startapp.StartAppBannerAdn";
                break;
            case 5:
                className = "com.elravo.adn.startapp.StartAppInterstitialAdn";
                break;
            case 6:
                className = "com.elravo.adn.startapp.StartAppRewardedVideoAdn";
                break;
        }
        LogUtil.debug(TAG, new String[]{"entry.getAdType() = " + entry.getApiType() + ", createStartApp = " + className});
        if (!StringUtil.isEmpty(className)) {
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Types 2 to 4 share one class, and types 5, 1 and 6 each have their own.
     */
    private static BaseAdn createFacebookAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 2:
            case 3:
            case 4:
                className = "com.elravo.adn.facebook.FacebookBannerAdn";
                break;

            case 5:
                className = "com.elravo.adn.facebook.FacebookInterstitialAdn";
                break;
            case 1:
                className = "com.elravo.adn.facebook.FacebookNativeAdn";
                break;
            case 6:
                className = "com.elravo.adn.facebook.FacebookRewardedVideoAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Unlike the other builders that share a class for types 2 to 4, only type 3 maps to a class
     * here, so types 2 and 4 return null.
     */
    private static BaseAdn createUnityAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 3:
                className = "com.elravo.adn.unity.UnityBannerAdn";
                break;
            case 5:
                className = "com.elravo.adn.unity.UnityInterstitialAdn";
                break;
            case 6:
                className = "com.elravo.adn.unity.UnityRewardedVideoAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Three api types map to classes, and the version comes from the helper registered for id 25
     * in the table.
     */
    private static BaseAdn createVivoAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 1:
                className = "com.elravo.adn.vivo.VivoNativeAdn";
                break;
            case 7:
                className = "com.elravo.adn.vivo.VivoSplashAdn";
                break;
            case 6:
                className = "com.elravo.adn.vivo.VivoRewardVideoAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            entry.setBidData((String) ReflectUtil.invokeStatic("com.elravo.adn.vivo.VivoHelper", "getSdkVer"));
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Returns null below API level 19 (KitKat). From 19 up, only type 1 is mapped.
     */
    private static BaseAdn createMimoAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return null;
        }
        String className = null;
        switch (entry.getApiType()) {
            case 1:
                className = "com.elravo.adn.mimo.MimoNativeAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            entry.setBidData((String) ReflectUtil.invokeStatic("com.elravo.adn.mimo.MimoHelper", "getSdkVer"));
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Has the same API level 19 floor as the id-24 builder, then maps three api types.
     */
    private static BaseAdn createOppoAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return null;
        }
        String className = null;
        switch (entry.getApiType()) {
            case 1:
                className = "com.elravo.adn.oppo.OppoNativeAdn";
                break;
            case 7:
                className = "com.elravo.adn.oppo.OppoSplashAdn";
                break;
            case 6:
                className = "com.elravo.adn.oppo.OppoRewardVideoAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            entry.setBidData((String) ReflectUtil.invokeStatic("com.elravo.adn.oppo.OppoAdHelper", "getSdkVer"));
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Types 6 and 12 share one class.
     */
    private static BaseAdn createTanxAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 1:
                className = "com.elravo.adn.tanx.TanxNativeAdn";
                break;
            case 6:
            case 12:
                className = "com.elravo.adn.tanx.TanxRewardedVideoAdn";
                break;
            case 7:
                className = "com.elravo.adn.tanx.TanxSplashAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            entry.setBidData((String) ReflectUtil.invokeStatic("com.elravo.adn.tanx.TanxHelper", "getSdkVer"));
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Reached for ids 12, 13, 16 and 19, and sets no version data.
     */
    private static BaseAdn createCustomAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 1:
                className = "com.elravo.adn.custom.CustomNativeAdn";
                break;
            case 7:
                className = "com.elravo.adn.custom.CustomSplashAdn";
                break;
            case 8:
                className = "com.elravo.adn.custom.CustomDrawAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Maps types 1 and 7. The version comes from a helper name that differs from the id-20 entry
     * in the helper table.
     */
    private static BaseAdn createLeyouAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 1:
                className = "com.elravo.adn.leyou.LeyouNativeAdn";
                break;
            case 7:
                className = "com.elravo.adn.leyou.LeyouSplashAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            entry.setBidData((String) ReflectUtil.invokeStatic("com.elravo.adn.leyou.LeyouAdHelper", "getSdkVer"));
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Two api types map to classes, and the version is stored before construction.
     */
    private static BaseAdn createYkyAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 1:
                className = "com.elravo.adn.yky.YkyNativeAdn";
                break;
            case 6:
                className = "com.elravo.adn.yky.YkyRewardedVideoAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            entry.setBidData((String) ReflectUtil.invokeStatic("com.elravo.adn.yky.YkyHelper", "getSdkVer"));
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Uses api types 10 and 11, which no other builder here maps.
     */
    private static BaseAdn createIflyAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 10:
                className = "com.elravo.adn.ifly.IflyNativeImgAdn";
                break;
            case 11:
                className = "com.elravo.adn.ifly.IflyNativeVideoAdn";
                break;
            case 7:
                className = "com.elravo.adn.ifly.IflySplashAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            entry.setBidData((String) ReflectUtil.invokeStatic("com.elravo.adn.ifly.IflyHelper", "getSdkVer"));
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Three api types map to classes, and the version is fetched only after a match.
     */
    private static BaseAdn createIqyAdn(@NonNull final AdnInfo entry, @NonNull final AdTask adTask) {
        String className = null;
        switch (entry.getApiType()) {
            case 1:
                className = "com.elravo.adn.iqy.IqyNativeAdn";
                break;
            case 7:
                className = "com.elravo.adn.iqy.IqySplashAdn";
                break;
            case 6:
                className = "com.elravo.adn.iqy.IqyRewardVideoAdn";
                break;
        }
        if (!StringUtil.isEmpty(className)) {
            entry.setBidData((String) ReflectUtil.invokeStatic("com.elravo.adn.iqy.IqyHelper", "getSdkVer"));
            return instantiateAdn(className, new Class[]{AdnInfo.class, AdTask.class}, new Object[]{entry, adTask});
        }
        return null;
    }

    /**
     * Pre-initializes a third-party SDK, either at once or after the external notify reports on
     * its dependencies.
     */
    public static void preInitAdnSdk(PreIniitSdkInfo info, ISdkCreateAdnNotify notify) {
        LogUtil.debug("Noah-Debug", TAG, new String[]{"preInitThirdPartySdk adnId = " + info.sdkId});
        if (notify != null) {
            notify.notifyCreateAdn(info.sdkId, info.sdkName, new ISdkCreateAdnNotify.ILoadAdnDependResult() {
                @Override
                public void loadDependComplete(boolean readyBuiltIn, boolean readyLocal) {
                    // Pre-init runs only when the notify reports the dependency as not built in
                    // but ready locally. Any other pair of flags skips it.
                    if (!readyBuiltIn && readyLocal) {
                        preInitThirdPartySdk(info);
                    }
                }
            });
        } else {
            preInitThirdPartySdk(info);
        }
    }

    /**
     * Only sdk id 2 is handled; every other id does nothing. The init call runs through
     * ThreadUtil.execute, so this method returns before the SDK is initialized.
     */
    public static void preInitThirdPartySdk(@NonNull final PreIniitSdkInfo info) {
        switch (info.sdkId) {
            case 2: {
                try {
                    // The true argument runs the class's static initializer during this call, and
                    // the class is resolved through the loader that loaded ISdkClassLoader.
                    Class clazz = Class.forName("com.elravo.adn.pangolin.PangolinHelper", true, ISdkClassLoader.class.getClassLoader());
                    ThreadUtil.execute(2, new Runnable() {
                        @Override
                        public void run() {
                            // Six arguments, whose types must match the init signature exactly for
                            // the reflective lookup to find it.
                            ReflectUtil.invoke(null, clazz, "init", new Class[]{Context.class, String.class, String.class, boolean.class, String.class, String.class}, new Object[]{info.context, info.appId, info.appName, info.useLocation, info.dataSetting, info.extraDataString});
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Loads className through the engine's class loader and calls its public constructor taking
     * exactly the given parameter types. It returns the instance only if it is a BaseAdn, and null
     * otherwise.
     */
    private static BaseAdn instantiateAdn(@NonNull String className, @NonNull Class[] type, @NonNull Object[] args) {
        try {
            Class clazz = AdEngine.getSdkClassLoader().loadClass(className);
            if (clazz != null) {
                // getConstructor finds only a public constructor whose parameter types match
                // exactly, here (AdnInfo, AdTask). Any other signature throws and ends up in the
                // catch below.
                Object obj = clazz.getConstructor(type).newInstance(args);
                // An object that is not a BaseAdn is dropped, and the method falls through to the
                // failure log and the null return.
                if (obj instanceof BaseAdn) {
                    LogUtil.e("Noah-Debug", TAG, "createAdnInstance success, className = " + obj.getClass().getSimpleName());
                    return (BaseAdn) obj;
                }
            } else {
                // A null class is reported to SdkServiceRegistry before the failure log below.
                SdkServiceRegistry.getInstance().handleClassLoadFailure();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());
        }
        // Reached on every failed path, whether null class, wrong type or exception, so each
        // failure logs the class name once.
        LogUtil.e(TAG, "createAdnInstance failed, className = " + className);
        return null;
    }
}
