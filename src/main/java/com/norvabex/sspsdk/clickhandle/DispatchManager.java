/*
 * Keeps an ordered, process-wide list of dispatchers that hand a video, identified by tvId and
 * albumId, to another installed app, and tries them for an ad order. The static block adds three
 * SchemeDispatcher subclasses, and each one resolves its config from stored preferences or from
 * built-in defaults. register puts a config built by the caller at the front of the list, and
 * clear empties the list. dispatch prefers the order's playerLink, and otherwise either selects a
 * dispatcher by partner id or tries each one in list order.
 */
package com.norvabex.sspsdk.clickhandle;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.ad.SdkConfig2;
import com.norvabex.sspsdk.ad.order.AdOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DispatchManager {

    /**
     * List order is priority, because dispatch stops at the first dispatcher that applies.
     */
    private static List<Dispatcher> dispatchers = new ArrayList<>();

    static {
        // Each no-arg constructor calls findConfig, so the stored scheme settings are read once,
        // when this class initialises.
        dispatchers.add(new MainDispatcher());
        dispatchers.add(new LiteDispatcher());
        dispatchers.add(new PpsDispatcher());
    }

    public static void clear() {
        // After clear, only dispatchers added later through register remain, because the defaults
        // are not added again.
        dispatchers.clear();
    }

    public static void register(Dispatcher.SchemeConfig config) {
        SchemeDispatcher dispatcher = null;
        // Known package names get the matching subclass so that its parameter builders apply, and
        // any other package uses the base SchemeDispatcher.
        switch (config.pkgName) {
            case "com.qiyi.video":
                dispatcher = new MainDispatcher(config);
                break;
            case "com.qiyi.video.lite":
                dispatcher = new LiteDispatcher(config);
                break;
            case "tv.pps.mobile":
                dispatcher = new PpsDispatcher(config);
                break;
            default:
                dispatcher = new SchemeDispatcher(config);
                break;
        }
        // Inserting at index 0 puts the newest registration ahead of every earlier one and of the
        // defaults.
        dispatchers.add(0, dispatcher);
    }

    /**
     * When checkPid is true, only the first dispatcher whose pid list contains the partner id is
     * tried, and dispatchers with empty pid lists are skipped. When it is false, each dispatcher
     * is tried in order until one opens.
     */
    public static boolean dispatch(Context context, AdOrder adOrder, boolean checkPid) {

        String playerLink = adOrder.getPlayerLink();
        if (!TextUtils.isEmpty(playerLink)) {
            // A non-empty playerLink wins outright: its result is returned and no dispatcher is
            // consulted.
            return WebViewUtils.openDeeplink(false, context, playerLink, null);
        }
        // 按照配置的pid进行dispatcher匹配
        if (checkPid) {
            for (Dispatcher dispatcher : dispatchers) {
                if (!((SchemeDispatcher) dispatcher).config.pids.isEmpty()) {
                    if (((SchemeDispatcher) dispatcher).config.pids.contains(SdkConfig2.getPartnerId())) {
                        // The first matching dispatcher decides the result, so a later dispatcher
                        // with the same pid is never tried, even if this one fails.
                        return dispatcher.openWithPlugin(context, adOrder.getTvId(), adOrder.getAlbumId());
                    }
                }
            }
        }
        // 循环调用，按列表顺序尝试
        else {
            for (Dispatcher dispatcher : dispatchers) {
                if (dispatcher.openWithPlugin(context, adOrder.getTvId(), adOrder.getAlbumId())) {
                    return true;
                }
            }
        }

        return false;
    }

    public static class MainDispatcher extends SchemeDispatcher {

        public MainDispatcher() {

        }

        public MainDispatcher(SchemeConfig config) {
            super(config);
        }

        @NonNull
        @Override
        @SuppressWarnings("all")
        public SchemeConfig findConfig() {
            // pkgName must be set before super.findConfig, which returns null for an empty name.
            // This override runs from the base constructor, before this class's constructor body.
            pkgName = "com.qiyi.video";
            Dispatcher.SchemeConfig config = super.findConfig();
            if (config == null) {
                // The built-in fallback is used when no stored entry matches this package.
                config = new Dispatcher.SchemeConfig();
                Collections.addAll(config.pids, "qc_100001_100086");
                config.scheme = "iqiyi://mobile/register_business/qyclient";
                config.regId = "102";
                config.regSubId = "101";
                config.pkgName = "com.qiyi.video";
            }
            return config;
        }
    }

    public static class LiteDispatcher extends SchemeDispatcher {

        public LiteDispatcher() {

        }

        public LiteDispatcher(SchemeConfig config) {
            super(config);
        }

        @NonNull
        @Override
        @SuppressWarnings("all")
        public SchemeConfig findConfig() {
            pkgName = "com.qiyi.video.lite";
            Dispatcher.SchemeConfig config = super.findConfig();
            if (config == null) {
                config = new Dispatcher.SchemeConfig();
                Collections.addAll(config.pids, "qc_105312_101329");
                config.scheme = "iqiyilite://mobile/register_business/qyvideolite";
                config.regId = "2010";
                config.regSubId = "1";
                config.pkgName = "com.qiyi.video.lite";
            }
            return config;
        }

        @Override
        public String buildBizParams(@NonNull String tvId, @NonNull String albumId) {
            return "";
        }

        @Override
        public String buildDynamicParams(@NonNull String tvId, @NonNull String albumId) {
            return "tvId=" + tvId +"&albumId=" + albumId ;
        }
    }

    public static class PpsDispatcher extends SchemeDispatcher {

        public PpsDispatcher() {

        }

        public PpsDispatcher(SchemeConfig config) {
            super(config);
        }

        @NonNull
        @Override
        public SchemeConfig findConfig() {

            // As in the other subclasses, the package name is set first so that the stored lookup
            // can match it.
            pkgName = "tv.pps.mobile";
            Dispatcher.SchemeConfig config = super.findConfig();
            if (config == null) {
                config = new Dispatcher.SchemeConfig();
                Collections.addAll(config.pids, "qc_100001_100134");
                config.scheme = "iqiyipps://tv.pps.mobile/register_business/qyclient";
                config.regId = "102";
                config.regSubId = "101";
                config.pkgName = "tv.pps.mobile";
            }

            return config;
        }

    }

}
