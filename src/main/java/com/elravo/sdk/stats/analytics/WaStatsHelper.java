/*
 * Builds and records analytics events for the ad SDK's fetch, bidding, cache, display, video and
 * download flows. Most report methods capture their arguments and hand a Runnable to ThreadUtil;
 * on that worker they build a StatEvent and pass it to the stats manager of the task's context,
 * the engine, or AdContextHolder. Shared builders add the fields in layers: buildStatEvent and
 * buildAdEventBase start an event, fillAppInfo, fillAdnInfo and fillAdInfo add task, network and
 * product fields, and appendMediaOptDetail folds caller maps into one media_opt string. Objects
 * passed in are read only when the Runnable runs, so later changes to them show up in the event.
 */
package com.elravo.sdk.stats.analytics;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.api.IAdStatCommonParamProvider;
import com.elravo.api.IAdTurnPage;
import com.elravo.api.OuterProcessRecord;
import com.elravo.api.SdkDebugEnvoy;
import com.elravo.common.ISdkWatcher;
import com.alibaba.fastjson.JSON;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.advertiser.AdvertiserConverter;
import com.elravo.sdk.business.advertiser.AdvertiserHelper;
import com.elravo.sdk.business.advertiser.AdvertiserItem;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.AdFloorPriceFilter;
import com.elravo.sdk.business.fetchad.FloorPriceInfo;
import com.elravo.sdk.common.glide.ImageLoadOptions;
import com.elravo.sdk.common.model.StatEvent;
import com.elravo.sdk.constant.SdkConstants;
import com.elravo.sdk.download.manager.AdnDlTask;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.service.ServiceDispatcher;
import com.elravo.sdk.stats.AdnWatcher;
import com.elravo.sdk.util.AdTypeUtils;
import com.elravo.sdk.util.LogUtil;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;
import com.elravo.sdk.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * stats review helper
 */
public class WaStatsHelper {
    /**
     * Value written as t_count on each event built by buildAdSendEvent. It starts as "-1" until
     * setTCount replaces it. The builder runs on the worker, so the value used is the one current
     * at build time, not the one current when reportAdSend was called.
     */
    private static String tCount = "-1";
    /**
     * Actions that take the channel position unchanged in applyChannelPosition. An action in
     * neither this list nor the demand list gets no ch_req_pos at all.
     */
    private final static List<String> adEventActions = Arrays.asList("ad_send", "ad_receive", "ad_loaded", "ad_show", "ad_show_adn", "ad_bid_performance", "ad_click");
    /**
     * Demand and insurance actions. For these, applyChannelPosition adds one to the position when
     * the task's channel order is reversed.
     */
    private final static List<String> demandEventActions = Arrays.asList("demand_send", "demand_receive", "ad_insurance_send", "ad_insurance_receive");

    /**
     * Records a bidding fetch_price_req event with the request id and price type. The type is
     * written as a string here, while reportFetchPriceRes writes the same key as an int.
     */
    public static void reportFetchPriceReq(@NonNull final AdTask adTask,
                                           @NonNull final String requestId,
                                           final int priceSeType) {
        // The event is built and recorded on ThreadUtil's worker. This method therefore returns at
        // once, and the task is read only when the Runnable runs.
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent event = new StatEvent("bidding", "fetch_price_req", adTask);
                event.putString("request_id", requestId);
                event.putString("price_se_tp", String.valueOf(priceSeType));
                adTask.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportFetchAd(@NonNull final AdTask adTask) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records one identical ad_fetch event per requested ad. A request count of 3
                // gives three events, and a count of 0 or less records nothing.
                for (int i = 0; i < adTask.getRequestInfo().getRequestCount(); i++) {
                    StatEvent event = new StatEvent("fetchad", "ad_fetch", adTask);
                    event.putString("ad_process", adTask.getProcessInfo());
                    adTask.getAdContext().getStatsManager().recordEvent(event);
                }
            }
        });
    }

    public static void reportLoadAd(@NonNull final AdTask adTask) {
        // The getAd stage is marked on the caller's thread before scheduling. Its time is
        // therefore set when loading is requested, not when the event is written.
        adTask.markStage("getAd", null);
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                String action;
                // Load type 1 maps to ad_get and 2 maps to ad_preload. Any other type leaves the
                // action as an empty string, and the event is still recorded with the raw
                // load_type.
                switch (adTask.getLoadType()) {
                    case 1: {
                        action = "ad_get";
                        break;
                    }
                    case 2: {
                        action = "ad_preload";
                        break;
                    }
                    default:
                        action = "";
                        break;
                }
                StatEvent event = new StatEvent("loadad", action, adTask);
                event.putInt("load_type", adTask.getLoadType());
                event.putInt("ad_cnt", adTask.getRequestInfo().getRequestCount());
                event.putInt("ad_type", AdTypeUtils.toAdType(adTask.getAdCallerType()));
                event.putString("ad_process", adTask.getProcessInfo());
                String sceneName = adTask.getRequestInfo().sceneName;
                // The scene name is added only when non-empty, the same rule fillAppInfo uses for
                // this key.
                if (StringUtil.isNotEmpty(sceneName)) {
                    event.putString("app_scene_name", sceneName);
                }
                // appendMediaOpt passes no adapter. media_opt here therefore holds only the
                // traffic, task, common-provider and request maps, never product custom params.
                appendMediaOpt(adTask, event);

                adTask.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportSendRecvAd(@NonNull final AdTask adTask) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records an s_r_a event that carries only the task's process info.
                StatEvent event = new StatEvent("fetchad", "s_r_a", adTask);
                event.putString("ad_process", adTask.getProcessInfo());
                adTask.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportAdAsset(@NonNull final AdTask adTask, @NonNull final BaseAdAdapter adapter) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records the creative fields of one ad as a rawdata ad_asset event. Title and
                // description go through transferredWaString before they are written.
                AdnProduct product = adapter.getAdData();

                StatEvent event = buildAdEventBase(adapter, "rawdata", "ad_asset");

                event.putString("src", product.getAdnName());
                event.putString("id", product.getAssetId());
                event.putString("a_title", StringUtil.transferredWaString(product.getTitle()));
                event.putString("a_desc", StringUtil.transferredWaString(product.getDescription()));
                event.putString("a_avrn", product.getSlotType());
                // Icon and cover URLs are written only when the image object exists and its URL is
                // non-empty. An ad without them simply has no a_icon or a_cover key.
                if (product.getIcon() != null) {
                    String url = product.getIcon().getUrl();
                    if (StringUtil.isNotEmpty(url)) {
                        event.putString("a_icon", url);
                    }
                }
                if (product.getCovers() != null) {
                    String coverUrl = product.getCoversUrlString();
                    if (StringUtil.isNotEmpty(coverUrl)) {
                        event.putString("a_cover", coverUrl);
                    }
                }
                event.putString("a_cta", product.getCallToAction());
                // The price is written in its String.valueOf form, so a double price of 12.5
                // becomes "12.5".
                event.putString("a_price", String.valueOf(product.getPrice()));

                adTask.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    /**
     * Builds one per-product JSON for reportDemandReceive's ad_info array. No adapter is passed,
     * so buildReplaceSdkPrice returns null and no sdk_price keys appear. Adn info is merged first
     * and product JSON second, so the product's value wins on a shared key; the product JSON
     * already starts with the same adn fields. A JSONException while adding ad_id is only printed,
     * and the object built so far is returned.
     */
    public static JSONObject buildAdStatJson(AdnProduct product) {
        JSONObject json = new JSONObject();

        JSONObject adnJson = buildAdnInfoJson(product);
        JSONObject productJson = buildProductJson(null, product, null);

        mergeJson(json, adnJson);
        mergeJson(json, productJson);
        try {
            json.put("ad_id", product.getAssetId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    private static JSONObject buildAdnInfoJson(AdnProduct product) {
        JSONObject json = new JSONObject();
        try {
            // All fields are added inside one try. The first put that throws (org.json rejects NaN
            // and infinite doubles) skips every later field, and the partial object is returned.
            AdnInfo adnInfo = product.getAdnInfo();
            json.put("adn_id", adnInfo.getAdnId());
            json.put("placement_id", adnInfo.getPlacementId());
            json.put("rerank_priority", adnInfo.getRerankPriority());
            json.put("s_p_disct", adnInfo.getDiscount(null));
            json.put("floor_price", product.getPrecisionScore());
            json.put("floor_price_from", product.getAdPriority());
            json.put("level_id", adnInfo.getBidId());
            json.put("level_type", adnInfo.getFetchType());
            json.put("use_dynamic_priority", adnInfo.isUseHuichuanPrime() ? 1 : 0);
            json.put("max_cache_num", adnInfo.getCacheCount());
            json.put("pid_cnt", adnInfo.getAdCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public static void reportTaskBidRequest(@NonNull final AdTask adTask, @SdkConstants.FetchState final int state) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records the fetch state of a task-level bid request.
                StatEvent event = new StatEvent("bidding", "task_bid_request", adTask);
                event.putInt("state", state);
                adTask.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportFetchSlotError(@NonNull final AdTask adTask, final String errorCode) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records a fet_slot event that carries the slot fetch error code.
                StatEvent event = new StatEvent("fetchad", "fet_slot", adTask);
                event.putString("e_code", errorCode);
                adTask.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    /**
     * Replaces the shared tCount without any check. null or any other string is accepted and
     * appears as t_count on later ad-send events.
     */
    public static void setTCount(String count) {
        tCount = count;
    }

    public static void reportFetchAdvResult(@NonNull final String advList) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // No task is involved here, so the event goes through AdContextHolder's context
                // with the advertiser list string as adv_list.
                StatEvent event = new StatEvent("fetchad", "fetch_adv_result");
                event.putString("adv_list", advList);
                AdContextHolder.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportDemandRemove(final int type, final int count) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records how many demands were removed, under size, and the removal type as a
                // string, under fr.
                StatEvent event = new StatEvent("fetchad", "demand_remove");
                event.putInt("size", count);
                event.putString("fr", String.valueOf(type));
                AdContextHolder.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportTakeAdvMonitor(final int total, final int limit) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records the total and limit counts seen when taking advertisers.
                StatEvent event = new StatEvent("fetchad", "take_adv_monitor");
                event.putInt("total_count", total);
                event.putInt("limit_count", limit);
                AdContextHolder.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportBidInfoMonitor(final int init, final int total) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records the two bid info counts. The second argument is written under
                // init_highest.
                StatEvent event = new StatEvent("fetchad", "bid_info_monitor");
                event.putInt("init_recent_win", init);
                event.putInt("init_highest", total);
                AdContextHolder.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportFetchPriceRes(@NonNull final AdTask adTask,
                                           @NonNull final String requestId,
                                           @SdkConstants.FetchState final int state,
                                           @Nullable final String searchId,
                                           final int priceSeType,
                                           final long priceCost,
                                           final int errorCode) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent event = new StatEvent("bidding", "fetch_price_res", adTask);
                event.putString("request_id", requestId);
                event.putInt("price_se_tp", priceSeType);
                // State 1 writes the response cost. Any other state writes the error code instead,
                // so a single event never carries both.
                if (state == 1) {
                    event.putLong("price_re_cost", priceCost);
                } else {
                    event.putInt("error_code", errorCode);
                }

                // search_id is added only when the caller passed a non-empty one.
                if (StringUtil.isNotEmpty(searchId)) {
                    event.putString("search_id", searchId);
                }
                adTask.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportCacheFetch(@NonNull final AdTask adTask, final boolean isHit) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent event = new StatEvent("cache", "cache_fetch", adTask);
                // A cache hit is recorded as result "1" and a miss as "0".
                event.putString("result", isHit ? "1" : "0");
                adTask.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportDlApkInfoNull(@NonNull final AdTask adTask, final int adnId) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records that no download APK info was found for the given adn id.
                StatEvent event = new StatEvent("usead", "get_dl_apk_info_null", adTask);
                event.putInt("adn_id", adnId);
                adTask.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportAdPriceSend(@NonNull final AdTask adTask,
                                         @NonNull final String requestId,
                                         @NonNull final AdnInfo adnInfo) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // buildStatEvent already fills the app fields, adn fields and process info, so
                // only the request id is added here.
                StatEvent event = buildStatEvent("bidding", "ad_price_send", adnInfo, adTask);
                event.putString("request_id", requestId);
                adTask.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    /**
     * Serialises each adapter through buildAdapterJson into a JSON array string. A null list gives
     * "[]". The action is passed down to buildReplaceSdkPrice and decides whether sdk_price fields
     * appear in each entry.
     */
    public static String buildAdInfoArray(List<BaseAdAdapter> adapters, String action) {
        JSONArray array = new JSONArray();
        if (adapters != null) {
            for (BaseAdAdapter adapter : adapters) {
                array.put(buildAdapterJson(adapter, action));
            }
        }
        return array.toString();
    }

    public static void reportFreqAdn(@NonNull final AdTask adTask,
                                     @Nullable final AdnController adnController,
                                     @Nullable final AdError error) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // An event is recorded only when both the controller and the error are present. If
                // either is null, the Runnable finishes without recording anything.
                if (adnController != null) {
                    StatEvent event = buildStatEvent("frequently", "freq_adn", adnController.getAdnInfo(), adTask);
                    if (error != null) {
                        event.putInt("e_code", error.getErrorCode());
                        event.putInt("e_sub_code", error.getErrorSubCode());
                        adTask.getAdContext().getStatsManager().recordEvent(event);
                    }
                }
            }
        });
    }

    public static void reportRetryAdReceive(@NonNull final AdTask adTask, @NonNull final AdnInfo adnInfo) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records retry_ad_receive with only the fields that buildStatEvent supplies.
                StatEvent event = buildStatEvent("fetchad", "retry_ad_receive", adnInfo, adTask);
                adTask.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportAdPriceResult(@NonNull final AdTask adTask,
                                           @NonNull final String requestId,
                                           @SdkConstants.FetchState final int state,
                                           @Nullable final String searchId,
                                           @NonNull final AdnInfo adnInfo,
                                           final double price,
                                           final long priceCost) {
        // The action is chosen on the caller's thread: 0 is ad_price_error, 1 is ad_price_receive,
        // -1 is ad_price_timeout. Any other state returns before anything is scheduled, so no
        // event is produced.
        final String action;
        switch (state) {
            case 0:
                action = "ad_price_error";
                break;
            case 1:
                action = "ad_price_receive";
                break;
            case -1:
                action = "ad_price_timeout";
                break;
            default:
                return;
        }
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent event = buildStatEvent("bidding", action, adnInfo, adTask);
                event.putString("request_id", requestId);
                event.putInt("bidding_type", adnInfo.getBidType());
                // price_se_tp is taken from the task, not from the caller, and is added only for
                // bid type 2.
                if (adnInfo.getBidType() == 2) {
                    event.putInt("price_se_tp", adTask.getPriceSeType());
                }
                // The price and its cost are written only for a received price (state 1). The
                // price is written through String.valueOf, so 3.0 becomes "3.0".
                if (state == 1) {
                    event.putString("price", String.valueOf(price));
                    event.putLong("price_re_cost", priceCost);
                }

                if (StringUtil.isNotEmpty(searchId)) {
                    event.putString("search_id", searchId);
                }
                adTask.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportRetryAdSend(@NonNull final AdTask adTask, @NonNull final AdnInfo adnInfo) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records retry_ad_send with only the buildStatEvent fields.
                StatEvent event = buildStatEvent("fetchad", "retry_ad_send", adnInfo, adTask);
                adTask.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static void mergeJson(JSONObject target, JSONObject source) {
        // Copies every key of source into target and overwrites any key target already has, so the
        // source merged last wins. A failing put is printed and the remaining keys are still
        // copied. Both objects must be non-null.
        Iterator<String> iterator = source.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                target.put(key, source.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportAdBidResult(@NonNull final AdTask adTask,
                                         @NonNull final String requestId,
                                         final boolean ifReal,
                                         @NonNull final AdnInfo adnInfo,
                                         final int priceIndex,
                                         final int afSur,
                                         final double price) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records the outcome of one bid. result is "1" when ifReal is true and "0"
                // otherwise; price index, af_sur and price are added alongside it.
                StatEvent event = buildStatEvent("bidding", "ad_bid_result", adnInfo, adTask);
                event.putString("request_id", requestId);
                event.putInt("price_index", priceIndex);
                event.putString("result", ifReal ? "1" : "0");
                event.putString("af_sur", String.valueOf(afSur));
                event.putString("price", String.valueOf(price));
                adTask.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportProbReceive(final AdEngine adEngine, final JSONObject feedback) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent event = new StatEvent("mediation", "prob_receive");
                // kv_pairs is added only when the feedback contains a feedback_log object. A null
                // feedback yields an event with no extra fields.
                if (feedback != null) {
                    JSONObject kvJson = feedback.optJSONObject("feedback_log");
                    if (kvJson != null) {
                        event.putString("kv_pairs", kvJson.toString());
                    }
                }
                adEngine.getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportAdMedia(@NonNull final AdEngine adEngine,
                                     final boolean isUI,
                                     final boolean backUrl,
                                     final boolean fetchAll) {
        // Shortcut for reportAdMediaDetail with fetch step 0 and cost -1. The flags are passed in
        // the detail method's own parameter order, with backUrl before isUI.
        reportAdMediaDetail(adEngine, backUrl, isUI, fetchAll, 0, -1);
    }

    public static void reportDlTaskFail(final AdEngine adEngine, final AdnDlTask dlTask) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // The task's name and placement id are read when the Runnable runs, not when this
                // method is called.
                Map<String, String> statsInfo = new HashMap<>();
                statsInfo.put("addl_app_name", dlTask.name);
                statsInfo.put("placement_id", dlTask.placementId);
                adEngine.getStatsManager().recordEvent("mediation", "and_dl_task_fai", statsInfo);
            }
        });
    }

    public static void reportAdMediaDetail(@NonNull final AdEngine adEngine,
                                           final boolean backUrl,
                                           final boolean isUI,
                                           final boolean fetchAll,
                                           final int fetchStep,
                                           final long cost) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // A LinkedHashMap keeps the fields in the order they are put. Each flag is written
                // as "1" or "0", and the step and cost as decimal strings.
                Map<String, String> statInfo = new LinkedHashMap<>();
                statInfo.put("force_u", isUI ? "1" : "0");
                statInfo.put("back_url", backUrl ? "1" : "0");
                statInfo.put("fetch_all", fetchAll ? "1" : "0");
                statInfo.put("fetch_step", String.valueOf(fetchStep));
                statInfo.put("cost", String.valueOf(cost));
                adEngine.getStatsManager().recordEvent("mediation", "ad_media", statInfo);
            }
        });
    }

    public static void reportDlTaskInstallSuc(final AdEngine adEngine, final String pid, final String appName) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records a successful install of a download task by placement id and app name.
                Map<String, String> installInfo = new HashMap<>();
                installInfo.put("addl_app_name", appName);
                installInfo.put("placement_id", pid);
                adEngine.getStatsManager().recordEvent("mediation", "and_dl_task_install_suc", installInfo);
            }
        });
    }

    public static void reportAdnRemote(@NonNull final AdEngine adEngine, final int fetchStep, final long cost) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records one remote adn fetch step together with its cost.
                Map<String, String> statInfo = new LinkedHashMap<>();
                statInfo.put("fetch_step", String.valueOf(fetchStep));
                statInfo.put("cost", String.valueOf(cost));
                adEngine.getStatsManager().recordEvent("mediation", "adn_remote", statInfo);
            }
        });

    }

    public static StatEvent buildAdSendEvent(@NonNull AdTask adTask,
                                             @NonNull AdnInfo adnInfo,
                                             AdnWatcher watcher,
                                             @Nullable Map<String, String> extra) {
        // Builds the send event for one adn request synchronously; reportAdSend calls it on the
        // worker. The action is ad_insurance_send for insurance adns and ad_send otherwise. The
        // watcher attaches its own fields to the base event before any cost is added.
        StatEvent stat = watcher.attach(buildStatEvent("fetchad", adnInfo.isInsurance() ? "ad_insurance_send" : "ad_send", adnInfo, adTask));

        // Each of these costs runs from an earlier mark to the watcher's base time, and stays 0
        // when that mark is unset (0 or less). Example: start 1000, first time 1200 and base 1500
        // give slcost 500 and frscost 300.
        long cost11fr = 0, cost11fl = 0, cost11ap = 0;
        if (adTask.getStartTime() > 0) {
            cost11fr = watcher.getBaseTime() - adTask.getStartTime();
        }
        if (watcher.getFirstTime() > 0) {
            cost11fl = watcher.getBaseTime() - watcher.getFirstTime();
        }
        if (watcher.getSecondTime() > 0) {
            cost11ap = watcher.getBaseTime() - watcher.getSecondTime();
        }

        int sur = watcher.getSurCount();
        String from = watcher.getRerankFrom();
        // cost is taken from the current uptime and, unlike the three costs above, has no check on
        // the task's start time.
        long cost = SystemClock.uptimeMillis() - adTask.getStartTime();
        int scae = watcher.isCacheScore() ? 1 : 0;

        // Only costs above 0 are written. An unset mark, or a mark at or after the base time,
        // leaves its key out.
        if (cost11fr > 0) {
            stat.putString("slcost", String.valueOf(cost11fr));
        }
        if (cost11fl > 0) {
            stat.putString("frscost", String.valueOf(cost11fl));

        }
        if (cost11ap > 0) {
            stat.putString("frrcost", String.valueOf(cost11ap));
        }
        stat.putString("af_sur", String.valueOf(sur));
        stat.putString("rerank_from", from);
        stat.putInt("ad_cnt", adTask.getRequestInfo().getRequestCount());
        stat.putString("af_scae", String.valueOf(scae));
        stat.putString("adn_sdk_ver", adnInfo.getSdkVersion());
        stat.putString("adn_sdk_plugin_ver", adnInfo.getPluginVersion());
        stat.putLong("cost", cost);
        // Reads the shared tCount at build time.
        stat.putString("t_count", tCount);

        // Insurance sends also carry the adn's debug info as ex_model_score.
        if (adnInfo.isInsurance()) {
            stat.putString("ex_model_score", adnInfo.getDebugInfo());
        }

        // The caller's extra map is added after the fixed fields and before media_opt.
        if (!CollectionUtil.isEmpty(extra)) {
            stat.putAll(extra);
        }

        appendMediaOpt(adTask, stat);

        return stat;
    }

    public static void reportCachePut(@NonNull final AdTask adTask, @NonNull final BaseAdAdapter adapter) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // buildAdEventBase has already set ad_from and ad_type from the adapter and the
                // adn info. These string puts come after it and write the click-enabled flag and
                // the video flag, each as "1" or "0".
                StatEvent event = buildAdEventBase(adapter, "cache", "cache_put");
                event.putString("ad_from", adapter.getAdData().isClickEnabled() ? "1" : "0");
                event.putString("ad_type", adapter.isVideo2() ? "1" : "0");
                adTask.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportFetchAdRes(@NonNull final AdTask adTask,
                                        @SdkConstants.FetchState final int state,
                                        @Nullable final List<BaseAdAdapter> adapters,
                                        @Nullable final AdError error) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                List<StatEvent> stats = new ArrayList<>();
                // With an adapter list, one ad_fetch_res event is built per adapter, so an empty
                // list records nothing. With a null list, a single task-level event is recorded
                // instead.
                if (adapters != null) {
                    for (BaseAdAdapter adapter : adapters) {
                        stats.add(buildAdEventBase(adapter, "fetchad", "ad_fetch_res"));
                    }
                } else {
                    stats.add(new StatEvent("fetchad", "ad_fetch_res", adTask));
                }

                // State, error codes and process info are added in the same way to each event
                // built above.
                for (StatEvent stat : stats) {
                    stat.putString("state", String.valueOf(state));
                    if (error != null) {
                        stat.putInt("e_code", error.getErrorCode());
                        stat.putInt("e_sub_code", error.getErrorSubCode());
                    }
                    stat.putString("ad_process", adTask.getProcessInfo());
                    adTask.getAdContext().getStatsManager().recordEvent(stat);
                }
            }
        });
    }

    public static void reportProbReport(final AdEngine adEngine, final JSONObject feedback) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Same as reportProbReceive except for the action, prob_report.
                StatEvent event = new StatEvent("mediation", "prob_report");
                if (feedback != null) {
                    JSONObject kvJson = feedback.optJSONObject("feedback_log");
                    if (kvJson != null) {
                        event.putString("kv_pairs", kvJson.toString());
                    }
                }
                adEngine.getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportHcRvV4Suc(final AdEngine adEngine, final String url, final String adId) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records a successful hc_rv_v4 step with its url and ad id.
                Map<String, String> statInfo = new HashMap<>();
                statInfo.put("url", url);
                statInfo.put("ad_id", adId);
                adEngine.getStatsManager().recordEvent("usead", "hc_rv_v4_suc", statInfo);
            }
        });
    }

    public static void reportLoadAdResult(@Nullable final AdTask adTask,
                                          final AdEngine adEngine,
                                          @Nullable final String action,
                                          @Nullable final List<BaseAdAdapter> adapters,
                                          @Nullable final AdError error) {
        // The cost is measured on the caller's thread before scheduling, so any delay on the
        // worker is not counted. With no task the cost is -1.
        final long cost = adTask != null ? SystemClock.uptimeMillis() - adTask.getStartTime() : -1;
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // A null or empty action records nothing.
                if (!StringUtil.isNotEmpty(action)) {
                    return;
                }

                StatEvent event = null;
                BaseAdAdapter firstAdapter = null;
                // With adapters, the first one supplies the base event, the image load info and
                // the adapter status, and the whole list goes into ad_info. With no adapters, a
                // plain task event is used if a task exists.
                if (adapters != null && !adapters.isEmpty()) {
                    firstAdapter = adapters.get(0);
                    event = buildAdEventBase(firstAdapter, "loadad", action);
                    ImageLoadOptions glideOptions = firstAdapter.getAdData().getGlideOptions();
                    if (glideOptions != null) {
                        event.putString("img_cost", String.valueOf(glideOptions.getCost()));
                        event.putString("img_rsu", glideOptions.isResized() ? "1" : "0");
                    }
                    event.putString("ad_info", buildAdInfoArray(adapters, action));
                    // ad_cnt falls back to 1 when there is no task.
                    event.putInt("ad_cnt", adTask != null ? adTask.getRequestInfo().getRequestCount() : 1);
                    event.putInt("size", adapters.size());
                    event.putString("adapter_status", firstAdapter.isShown() ? "1" : "0");
                } else if (adTask != null) {
                    event = new StatEvent("loadad", action, adTask);
                }

                // No adapters and no task leave no event, so nothing is recorded.
                if (event == null) {
                    return;
                }
                // Load type 3 is written when there is no task.
                event.putInt("load_type", adTask != null ? adTask.getLoadType() : 3);
                event.putLong("cost", cost);
                if (error != null) {
                    event.putInt("e_code", error.getErrorCode());
                    event.putInt("e_sub_code", error.getErrorSubCode());
                }
                if (adTask != null) {
                    // Response cost info is looked up for the first adapter's adn id, or for -1
                    // when there is no adapter. Entries with empty values are skipped. The tracer
                    // is reset afterwards so the next load starts with fresh timings.
                    Map<String, String> costInfo = adTask.getTracer().getRespCostTimeInfo(firstAdapter == null ? -1 : firstAdapter.getAdnInfo().getAdnId());
                    if (costInfo != null) {
                        for (Map.Entry<String, String> entry : costInfo.entrySet()) {
                            if (StringUtil.isNotEmpty(entry.getValue())) {
                                event.putString(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                    adTask.getTracer().reset();
                }
                // With a task, the event gets media_opt and both process strings and goes to the
                // task's context. Otherwise it goes to the engine. With neither a task nor an
                // engine, it is dropped.
                if (adTask != null) {
                    appendMediaOptDetail(adTask, firstAdapter, event);
                    event.putString("ad_process", adTask.getProcessInfo());
                    event.putString("ad_process_outer", OuterProcessRecord.getFormattedEvents());
                    adTask.getAdContext().getStatsManager().recordEvent(event);
                } else if (adEngine != null) {
                    adEngine.getStatsManager().recordEvent(event);
                }
            }
        });
    }

    public static void reportDlTaskLaunch(final AdEngine adEngine, final String pid, final String appName) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records the launch of a downloaded app by placement id and name.
                Map<String, String> launchInfo = new HashMap<>();
                launchInfo.put("addl_app_name", appName);
                launchInfo.put("placement_id", pid);

                adEngine.getStatsManager().recordEvent("mediation", "and_dl_task_launch", launchInfo);
            }
        });
    }

    public static void reportAdSend(@NonNull final AdTask adTask,
                                    @NonNull final AdnInfo adnInfo,
                                    final AdnWatcher watcher,
                                    @Nullable final Map<String, String> extra) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Building happens on the worker, so the watcher, the task and tCount are all read
                // when the Runnable runs.
                StatEvent stat = buildAdSendEvent(adTask, adnInfo, watcher, extra);
                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    /**
     * Merges adn info and product JSON for one adapter, then adds ad_forbidden: 1 when
     * isAdTaskValid() is true, 0 otherwise. The action goes to buildProductJson, where it decides
     * whether sdk_price fields appear.
     */
    public static JSONObject buildAdapterJson(BaseAdAdapter adapter, String action) {
        JSONObject json = new JSONObject();

        JSONObject adnJson = buildAdnInfoJson(adapter.getAdData());
        JSONObject productJson = buildProductJson(adapter, adapter.getAdData(), action);

        mergeJson(json, adnJson);
        mergeJson(json, productJson);
        try {
            json.put("ad_forbidden", adapter.isAdTaskValid() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public static void reportShowEr(@NonNull final AdTask adTask, @Nullable final BaseAdAdapter adapter) {
        // A null adapter returns on the caller's thread without scheduling anything.
        if (adapter == null) {
            return;
        }

        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent event = buildAdEventBase(adapter, "fetchad", "show_er");
                // Process info is looked up for this adapter's adn id and placement rather than
                // for the whole task.
                event.putString("ad_process", adTask.getProcessInfo(adapter.getAdnInfo().getAdnIdString(), adapter.getAdnInfo().getPlacementId()));
                adTask.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static JSONObject buildProductJson(@Nullable BaseAdAdapter adapter, AdnProduct product, @Nullable String action) {
        // Starts from buildAdnInfoJson, adds the product fields, then any sdk_price fields
        // buildReplaceSdkPrice returns for this adapter and action. All puts share one try, so a
        // JSONException stops the remaining puts and the partial object is returned.
        JSONObject json = buildAdnInfoJson(product);

        try {
            json.put("price", product.getPrice());
            json.put("ad_id", product.getAssetId());
            json.put("org_ad_id", product.getCreativeId());
            json.put("cache_session_id", product.getSessionId());
            json.put("resp_from", product.getAdRank());
            json.put("title", StringUtil.transferredWaString(product.getTitle()));
            json.put("desc", StringUtil.transferredWaString(product.getDescription()));
            json.put("ad_search_id", product.getAdSearchId());
            json.put("bid_priority", product.getEstimatedPrice());
            json.put("dynamic_priority", product.getSecondPrice());
            // getTslConfig() is dereferenced directly, so a product without a tsl config would
            // throw here.
            json.put("tsl_score", product.getTslConfig().score);
            json.put("rerank_cache", product.hasCacheEntry() ? 1 : 0);
            json.put("rerank_from", product.getCachedSourceId());
            json.put("rerank_sub_from", product.getCachedSubFrom());
            json.put("ad_account_id", product.getFetchUrl());
            json.put("ad_ind1", product.getFetchCount());
            json.put("ad_ind2", product.getFetchRetry());
            json.put("ad_ind3", product.getFetchTimeout());
            json.put("a_p_disct", product.getFetchScore());
            json.put("cache_session_id", product.getSessionId());
            json.put("iur_type", product.getAdqLevel());
            json.put("cache_from", product.getCacheSource());

            // With a null adapter or an empty action, this adds nothing.
            Map<String, String> sdkPriceInfo = buildReplaceSdkPrice(adapter, action);
            if (sdkPriceInfo != null && !sdkPriceInfo.isEmpty()) {
                for (Map.Entry<String, String> entry : sdkPriceInfo.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public static StatEvent buildAdReceiveEvent(@NonNull AdTask adTask, AdnWatcher watcher, BaseAdAdapter adapter, String adInfo) {
        // Builds the receive event for one adapter synchronously. The action is
        // ad_insurance_receive for insurance adns and ad_receive otherwise. The watcher attaches
        // its fields first.
        StatEvent stat = watcher.attach(buildAdEventBase(adapter, "fetchad", adapter.getAdnInfo().isInsurance() ? "ad_insurance_receive" : "ad_receive"));

        // Each cost runs from a mark to the watcher's now time, and a mark of 0 or less leaves its
        // cost at 0. Example: start 1000, base 1400 and now 2000 give rlcost 1000 and cost 600.
        long cost11fr = 0, cost11rl = 0, cost11fl = 0, cost11ap;
        if (adTask.getStartTime() > 0) {
            cost11rl = watcher.getNowTime() - adTask.getStartTime();
        }
        if (watcher.getFirstTime() > 0) {
            cost11fr = watcher.getNowTime() - watcher.getFirstTime();
        }
        if (watcher.getSecondTime() > 0) {
            cost11fl = watcher.getNowTime() - watcher.getSecondTime();
        }
        // cost is measured against the base time with no check on it, unlike the other marks.
        cost11ap = watcher.getNowTime() - watcher.getBaseTime();
        long cost11ms = 0, cost11ht = 0;
        if (watcher.getMsTime() > 0) {
            cost11ms = watcher.getNowTime() - watcher.getMsTime();
        }
        if (watcher.getTakeTime() > 0) {
            cost11ht = watcher.getNowTime() - watcher.getTakeTime();
        }

        // Only positive costs are written, so a zero or negative difference leaves the key out.
        if (cost11ap > 0) {
            stat.putString("cost", String.valueOf(cost11ap));
        }
        if (cost11rl > 0) {
            stat.putString("rlcost", String.valueOf(cost11rl));

        }
        if (cost11fr > 0) {
            stat.putString("frscost", String.valueOf(cost11fr));
        }
        if (cost11fl > 0) {
            stat.putString("frrcost", String.valueOf(cost11fl));
        }
        // fr is written only together with ms, that is only when the ms mark is set and lies
        // before now.
        if (cost11ms > 0) {
            stat.putString("ms", String.valueOf(cost11ms));
            stat.putString("fr", String.valueOf(watcher.getFrCount()));
        }
        if (cost11ht > 0) {
            stat.putString("take", String.valueOf(cost11ht));
        }

        int size = adapter.getAdData().getPlayCount();
        long cacheDuration = adapter.getCacheDuration();
        stat.putString("af_sur", String.valueOf(watcher.getSurCount()));
        stat.putInt("ad_cnt", adTask.getRequestInfo().getRequestCount());
        stat.putString("size", String.valueOf(size));
        stat.putString("ad_vid_dur", String.valueOf(cacheDuration));
        stat.putString("ad_info", adInfo);
        stat.putInt("req_receive", 1);
        // src is 1 when the product has a cache entry and 0 otherwise.
        stat.putInt("src", adapter.getAdData().hasCacheEntry() ? 1 : 0);
        stat.putInt("rerank_from", adapter.getAdData().getCachedSourceId());
        stat.putInt("rerank_sub_from", adapter.getAdData().getCachedSubFrom());

        stat.putString("ad_download_type", adapter.isBidding() ? "1" : "0");

        // appendMediaOptDetail receives the adapter, so the product's custom params are merged
        // into media_opt.
        appendMediaOptDetail(adTask, adapter, stat);
        stat.putString("ad_process", adTask.getProcessInfo(adapter.getAdnInfo().getAdnIdString(), adapter.getAdnInfo().getPlacementId()));
        if (adapter.getAdnInfo().isInsurance()) {
            stat.putString("ex_model_score", adapter.getAdnInfo().getDebugInfo());
        }

        return stat;
    }

    public static void reportAdReceive(@NonNull final AdTask adTask,
                                       final AdnWatcher watcher,
                                       final BaseAdAdapter adapter,
                                       final String adInfo) {

        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // The null adapter check happens inside the Runnable. A task is still scheduled,
                // but it records nothing.
                if (adapter == null) {
                    return;
                }

                final StatEvent stat = buildAdReceiveEvent(adTask, watcher, adapter, adInfo);

                // The finished event is passed to ServiceDispatcher together with a Runnable that
                // records it. Whether and when that Runnable runs is up to the dispatcher.
                ServiceDispatcher.dispatch(adTask, stat, new Runnable() {
                    @Override
                    public void run() {
                        adTask.getAdContext().getStatsManager().recordEvent(stat);
                    }
                });
            }
        });
    }

    public static void reportTrackAd(@NonNull final AdEngine adEngine,
                                     final String action,
                                     final String logtype,
                                     @Nullable final String searchId,
                                     @Nullable final String ideaId,
                                     @Nullable final String dspName,
                                     @Nullable final String dsnNameV,
                                     @Nullable final String clickurl,
                                     @Nullable final String code,
                                     final int count) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records a trackad event under the caller's action. Optional strings are added
                // only when non-empty, code is always put (null included), and count goes in as
                // t_count.
                StatEvent stat = new StatEvent("trackad", action);

                stat.putString("logtype", logtype);
                if (StringUtil.isNotEmpty(searchId)) {
                    stat.putString("search_id", searchId);
                }
                if (StringUtil.isNotEmpty(ideaId)) {
                    stat.putString("idea_id", ideaId);
                }
                if (StringUtil.isNotEmpty(dspName)) {
                    stat.putString("dsp_name", dspName);
                }
                if (StringUtil.isNotEmpty(dsnNameV)) {
                    stat.putString("dsp_name_v", dsnNameV);
                }
                if (StringUtil.isNotEmpty(clickurl)) {
                    stat.putString("clickurl", clickurl);
                }

                stat.putInt("t_count", count);
                stat.putString("code", code);

                adEngine.getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportWebTrackPro(@NonNull final AdEngine adEngine,
                                         @NonNull final String pcs,
                                         final String logtype,
                                         @Nullable final String searchId,
                                         @Nullable final String ideaId,
                                         @Nullable final String dspName,
                                         @Nullable final String clickurl,
                                         @Nullable final String code,
                                         final int trackCount) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatsManager statsManager = adEngine.getStatsManager();
                // Like reportTrackAd but with the fixed action web_track_pro. pcs goes in as
                // pcs_sce, and code is added only when non-empty.
                StatEvent event = new StatEvent("trackad", "web_track_pro");
                event.putString("logtype", logtype);
                if (StringUtil.isNotEmpty(searchId)) {
                    event.putString("search_id", searchId);
                }
                if (StringUtil.isNotEmpty(ideaId)) {
                    event.putString("idea_id", ideaId);
                }
                if (StringUtil.isNotEmpty(dspName)) {
                    event.putString("dsp_name", dspName);
                }
                event.putString("pcs_sce", pcs);
                if (StringUtil.isNotEmpty(clickurl)) {
                    event.putString("clickurl", clickurl);
                }
                event.putInt("t_count", trackCount);
                if (StringUtil.isNotEmpty(code)) {
                    event.putString("code", code);
                }
                statsManager.recordEvent(event);
            }
        });
    }

    public static void reportTaskBidResult(@NonNull final AdTask adTask,
                                           @SdkConstants.FetchState final int state,
                                           final JSONArray bidInfo) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent event = new StatEvent("bidding", "task_bid_result", adTask);
                event.putInt("state", state);
                // bid_info is added only for a non-null array.
                if (bidInfo != null) {
                    event.putString("bid_info", bidInfo.toString());
                }

                adTask.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportAdError(@NonNull final AdTask adTask,
                                     @NonNull final AdnInfo adnInfo,
                                     final AdError error,
                                     final AdnWatcher watcher) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                String action = "ad_error";
                // Insurance adns report ad_insurance_error instead of ad_error.
                if (adnInfo.isInsurance()) {
                    action = "ad_insurance_error";
                }

                final StatEvent stat = watcher.attach(buildStatEvent("fetchad", action, adnInfo, adTask));
                stat.putInt("e_code", error.getErrorCode());
                stat.putInt("e_sub_code", error.getErrorSubCode());
                // The message goes through transferredWaString. src is fixed at 0, and state comes
                // from the watcher.
                stat.putString("ex_b", StringUtil.transferredWaString(error.getErrorMessage()));
                stat.putInt("src", 0);
                stat.putInt("state", watcher.getState());

                appendMediaOpt(adTask, stat);

                // As in reportAdReceive, the actual recording is left to ServiceDispatcher.
                ServiceDispatcher.dispatch(adTask, stat, new Runnable() {
                    @Override
                    public void run() {
                        adTask.getAdContext().getStatsManager().recordEvent(stat);
                    }
                });
            }
        });
    }

    public static void reportAdnCreate(@NonNull final AdTask adTask,
                                       @NonNull final AdnInfo adnInfo,
                                       final boolean reason,
                                       final boolean created) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records whether an adn was created, with reason and state each written as "1" or
                // "0".
                StatEvent event = buildStatEvent("fetchad", "adn_create", adnInfo, adTask);
                event.putString("reason", reason ? "1" : "0");
                event.putString("state", created ? "1" : "0");
                adTask.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportAdShow(@NonNull final AdTask adTask,
                                    @NonNull final String action,
                                    @NonNull final BaseAdAdapter adapter,
                                    final Map<String, String> extra) {
        // Both costs are taken on the caller's thread. cost2 reduces to now minus the task's end
        // time: start 1000, end 1800 and now 5000 give cost1 4000 and cost2 3200.
        final long cost1 = SystemClock.uptimeMillis() - adTask.getStartTime();
        final long cost2 = cost1 - (adTask.getEndTime() - adTask.getStartTime());

        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                AdnProduct adProduct = adapter.getAdData();
                AdnInfo adnInfo = adapter.getAdnInfo();

                // Logs a one-line summary with the session, adn, placement and both costs under
                // the task's slot key.
                String msg = action + ": [" + adTask.getSessionId() + "] [" + adnInfo.getAdnName() + "] [" + adnInfo.getPlacementId() + "] [cost1: " + cost1 + "] [cost2: " + cost2 + "]";
                LogUtil.info("Noah-Ad", adTask.getSlotKey(), new String[]{msg});

                Map<String, String> statExtra = null;

                // Only ad_show, ad_show_adn, ad_click and ad_bid_result_outer get these extra
                // fields. For any other action the event has only the base fields, and the
                // caller's extra map is not used.
                if ("ad_show".equals(action) || "ad_show_adn".equals(action) || "ad_click".equals(action) || "ad_bid_result_outer".equals(action)) {
                    statExtra = new HashMap<>();
                    statExtra.put("ad_forbidden", adTask.isForbidden() ? "1" : "0");
                    statExtra.put("a_title", StringUtil.transferredWaString(adProduct.getTitle()));
                    statExtra.put("cost", String.valueOf(cost2));
                    statExtra.put("a_desc", StringUtil.transferredWaString(adProduct.getDescription()));
                    statExtra.put("a_cta_asty", String.valueOf(adProduct.getCountdownSeconds()));
                    statExtra.put("a_cover_asty", String.valueOf(adProduct.getSkipSeconds()));
                    statExtra.put("a_apk_form", String.valueOf(adProduct.getCloseSeconds()));
                    int templateId = adProduct.getTemplateId();
                    // The template id is added only when it is above 0.
                    if (templateId > 0) {
                        statExtra.put("a_template_id", String.valueOf(templateId));
                    }
                    // The render type is 0 when the SDK does not render the ad, 1 when it does
                    // with no slide touch view, and 2 when it does with one.
                    statExtra.put("a_render_type", adProduct.isRenderBySdk() ? (adProduct.getSlideTouchView() == null ? "1" : "2") : "0");
                    statExtra.put("src", adProduct.hasCacheEntry() ? "1" : "0");
                    statExtra.put("ad_show_time", String.valueOf(adProduct.getSuggestShowDuration()));
                    statExtra.put("rerank_from", String.valueOf(adProduct.getCachedSourceId()));
                    statExtra.put("rerank_sub_from", String.valueOf(adProduct.getCachedSubFrom()));
                    statExtra.put("cache_from", String.valueOf(adProduct.getCacheSource()));
                    statExtra.put("adapter_status", adapter.isShown() ? "1" : "0");
                    ImageLoadOptions glideOptions = adProduct.getGlideOptions();
                    if (glideOptions != null) {
                        statExtra.put("img_cost", String.valueOf(glideOptions.getCost()));
                        statExtra.put("img_rsu", glideOptions.isResized() ? "1" : "0");
                    }
                    // Floor price info, when present, adds opportunity_cost "1" together with the
                    // info's price, level and source.
                    FloorPriceInfo floorInfo = adProduct.getFetchParams();
                    if (floorInfo != null) {
                        statExtra.put("opportunity_cost", "1");
                        statExtra.put("opportunity_value", String.valueOf(floorInfo.getPrice()));
                        statExtra.put("opportunity_adn_id", String.valueOf(floorInfo.getLevel()));
                        statExtra.put("opportunity_pid", String.valueOf(floorInfo.getSource()));
                    }

                    if (adProduct.getBusinessWidget() != null) {
                        statExtra.put("bus_wdt", "1");
                    }

                    int skeletonSty = adProduct.getFeedbackType();
                    // A feedback type of -1 is left out; any other value is written as n_ske_sty.
                    if (skeletonSty != -1) {
                        statExtra.put("n_ske_sty", String.valueOf(skeletonSty));
                    }

                    if (adProduct.getWebOverlayService() != null) {
                        statExtra.put("overlay_show", "1");
                    }

                    // 上报点击区域
                    putClickArea(statExtra, adapter.getClickAction());

                    int clickType = adapter.getClickChannel();
                    // The click channel is added as click_type unless it is -1.
                    if (clickType != -1) {
                        statExtra.put("click_type", String.valueOf(clickType));
                    }

                    // The product value read with a default of -1 is written as outer_price only
                    // when it is above 0.
                    int sendPrice = adProduct.get(1078, -1).intValue();
                    if (sendPrice > 0) {
                        statExtra.put("outer_price", String.valueOf(sendPrice));
                    }

                    // adncoupon is added only for adn id 7 with a non-empty endpoint.
                    if (adProduct.getAdnId() == 7 && StringUtil.isNotEmpty(adProduct.getAdnEndpoint())) {
                        statExtra.put("adncoupon", adProduct.getAdnEndpoint());
                    }

                    // The caller's map is put after the fields above, so on a shared key the
                    // caller's value replaces the computed one. if_ecbudget and the sdk_price
                    // fields come after it and replace the caller's values in turn.
                    if (extra != null && !extra.isEmpty()) {
                        statExtra.putAll(extra);
                    }

                    String adnCustomData = adProduct.getAdnCustomData();
                    if (StringUtil.isNotEmpty(adnCustomData)) {
                        statExtra.put("if_ecbudget", adnCustomData);
                    }

                    Map<String, String> sdkPriceInfo = buildReplaceSdkPrice(adapter, action);
                    if (sdkPriceInfo != null && !sdkPriceInfo.isEmpty()) {
                        statExtra.putAll(sdkPriceInfo);
                    }

                    statExtra.put("ad_download_type", adapter.isBidding() ? "1" : "0");
                }

                // buildAdEvent drops every entry with an empty value, so an empty title or
                // description is not written.
                StatEvent event = buildAdEvent(action, adapter, statExtra, adTask);
                // Only ad_show_adn and ad_click get media_opt, and it includes the product's
                // custom params.
                if ("ad_show_adn".equals(action) || "ad_click".equals(action)) {
                    appendMediaOptDetail(adTask, adapter, event);
                }
                adTask.getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    public static void reportAdDestroy(@NonNull final BaseAdAdapter adapter, final Map<String, String> params) {

        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records ad_destroy with the caller's params, media_opt and process info, all
                // taken from the adapter's own task. The adapter must therefore have a task.
                StatEvent event = buildAdEventBase(adapter, "usead", "ad_destroy");
                if (params != null && !params.isEmpty()) {
                    event.putAll(params);
                }
                appendMediaOpt(adapter.getAdTask(), event);
                event.putString("ad_process", adapter.getAdTask().getProcessInfo());
                adapter.getAdTask().getAdContext().getStatsManager().recordEvent(event);
            }
        });
    }

    private static void putClickArea(Map<String, String> statExtra, int clickSubType) {
        // Writes click_area from the sub type as mapped by AdTypeUtils. When the mapping gives -1,
        // the raw sub type is written instead. When that is also -1, nothing is written.
        int clickArea = AdTypeUtils.toClickArea(clickSubType);
        if (clickArea != -1) {
            statExtra.put("click_area", String.valueOf(clickArea));
        } else if (clickSubType != -1) {
            statExtra.put("click_area", String.valueOf(clickSubType));
        }
    }

    public static StatEvent buildAdEvent(@NonNull String action,
                                         @NonNull BaseAdAdapter adapter,
                                         @Nullable Map<String, String> extra,
                                         AdTask task) {
        // Builds a usead event for an adapter and copies only the extra entries whose values are
        // non-empty. When the engine has a turn-page provider, its answer goes in as t_count. With
        // a task, process info and the outer process events are added.
        StatEvent event = buildAdEventBase(adapter, "usead", action);
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                if (StringUtil.isNotEmpty(entry.getValue())) {
                    event.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        IAdTurnPage mAdTurnPage = AdEngine.getInstance().getAdTurnPage();
        if (mAdTurnPage != null) {
            String turnPage = mAdTurnPage.getSupportTurnPage(adapter.getAdnInfo().getAdnId(), adapter.getAdData().getCreateType(), adapter.getAdData().openSdkSlideTouch());
            event.putString("t_count", turnPage);
        }

        if (task != null) {
            event.putString("ad_process", task.getProcessInfo(adapter.getAdnInfo().getAdnIdString(), adapter.getAdnInfo().getPlacementId()));
            event.putString("ad_process_outer", OuterProcessRecord.getFormattedEvents());
        }

        return event;
    }

    private static Map<String, String> buildReplaceSdkPrice(@Nullable BaseAdAdapter adapter, @Nullable String action) {
        // Returns the sdk_price and sdk_price_from fields for one adapter and action. It returns
        // null when there is no adapter or no action, when the slot's hc_stat_url_sdk_price switch
        // is not 1 (it defaults to 1), when the product has no feature flags, or when the action
        // is not handled below.
        if (adapter == null || StringUtil.isEmpty(action)) {
            return null;
        }
        AdTask adTask = adapter.getAdTask();
        AdnProduct product = adapter.getAdData();

        Map<String, String> replaceInfo = null;
        ServerConfig config = adTask.getAdContext().getServerConfig();
        String key = "hc_stat_url_sdk_price";
        String slotKey = adTask.getSlotKey();
        boolean isOpen = config.getIntByKey(slotKey, key, 1) == 1;
        if (!isOpen) {
            return null;
        }
        Map flags = product.getFeatureFlags();
        if (flags == null || flags.isEmpty()) {
            return null;
        }
        // show and click count only when stored as Booleans. A value of any other type counts as
        // false.
        boolean isShow = false;
        Object sdkPrice = flags.get("show");
        if (sdkPrice instanceof Boolean) {
            isShow = ((boolean) sdkPrice);
        }
        boolean isClick = false;
        Object clickSdkPrice = flags.get("click");
        if (clickSdkPrice instanceof Boolean) {
            isClick = ((boolean) clickSdkPrice);
        }
        String secondPrice = product.getEncryptSecondHighestPrice();
        // The value starts at "-1", so a handled action whose condition fails still reports
        // sdk_price "-1" rather than nothing.
        String replacePrice = "-1";
        switch (action) {
            case "ad_insurance_receive":
            case "ad_receive":
            case "ad_bid_performance":
                // Receive and bid-performance actions report only whether either flag is set, as
                // "1" or "0".
                replacePrice = isShow || isClick ? "1" : "0";
                break;
            // ad_loaded reports the product's video rate when a second price exists and either
            // flag is set. ad_show and ad_show_adn need the show flag, and ad_click needs the
            // click flag.
            case "ad_loaded":
                if (StringUtil.isNotEmpty(secondPrice) && (isShow || isClick)) {
                    replacePrice = String.valueOf(product.getVideoRate());
                }
                break;
            case "ad_show":
            case "ad_show_adn":
                if (StringUtil.isNotEmpty(secondPrice) && isShow) {
                    replacePrice = String.valueOf(product.getVideoRate());
                }
                break;
            case "ad_click":
                if (StringUtil.isNotEmpty(secondPrice) && isClick) {
                    replacePrice = String.valueOf(product.getVideoRate());
                }
                break;
            default:
                // Any other action, such as the loaded or total labels passed by reportAdStats,
                // ends with null and no map.
                replacePrice = null;
                break;
        }
        if (StringUtil.isNotEmpty(replacePrice)) {
            replaceInfo = new HashMap<>();
            replaceInfo.put("sdk_price", replacePrice);
            // sdk_price_from packs the flags as show 1 plus click 2: show only gives 1, click only
            // 2, both 3. Example: ad_click with only show set gives sdk_price "-1" and
            // sdk_price_from "1".
            int plan = (isShow ? 1 : 0) + (isClick ? 2 : 0);
            replaceInfo.put("sdk_price_from", String.valueOf(plan));
            String title = StringUtil.isNotEmpty(adapter.getAdData().getTitle()) ? adapter.getAdData().getTitle() : adapter.getAdData().getDescription();
            // Each built map is also logged to logcat under the replaceSdkPriceStat tag.
            Log.i("replaceSdkPriceStat", action + " 是否包含sdk_price:" + flags + " secondPrice:" + adapter.getAdData().getVideoRate() + " title:" + title);
            Log.i("replaceSdkPriceStat", "sdk_price:" + replacePrice + " sdk_price_from:" + plan);
        }
        return replaceInfo;
    }

    public static void reportVideoAdEvent(@NonNull final AdTask adTask,
                                          @NonNull final BaseAdAdapter adapter,
                                          final int event,
                                          final Object object) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // The video event id goes in as event_id. An AdError payload adds its code as
                // scene and its message as ex_b; any other object is ignored.
                StatEvent stat = buildEventWithId("video", "ad_event", adapter, event, adTask);
                if (object instanceof AdError) {
                    int errorCode = ((AdError) object).getErrorCode();
                    String errorMsg = ((AdError) object).getErrorMessage();
                    stat.putInt("scene", errorCode);
                    stat.putString("ex_b", errorMsg);
                }
                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    /**
     * Builds an adapter event under the given category and action with event_id. Process info is
     * added only when a task is given.
     */
    public static StatEvent buildEventWithId(@NonNull String id, @NonNull String action, @NonNull BaseAdAdapter adapter, int event,
                                             AdTask task) {
        StatEvent stat = buildAdEventBase(adapter, id, action);
        stat.putInt("event_id", event);

        if (task != null) {
            stat.putString("ad_process", task.getProcessInfo(adapter.getAdnInfo().getAdnIdString(), adapter.getAdnInfo().getPlacementId()));
        }

        return stat;
    }

    public static void reportVideoVpRes(@NonNull final AdTask adTask,
                                        @NonNull final AdnInfo adnInfo,
                                        final String dspName,
                                        @Nullable final String dspNameV,
                                        final boolean success,
                                        final int erCode,
                                        final int exB,
                                        final int wrNum,
                                        final int plt) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records v_vp_res. Its int codes, counts and platform are written as strings.
                StatEvent stat = buildStatEvent("video", "v_vp_res", adnInfo, adTask);
                stat.putString("result", success ? "1" : "0");
                stat.putString("e_code", String.valueOf(erCode));
                stat.putString("ex_b", String.valueOf(exB));
                stat.putString("dsp_name", dspName);
                stat.putString("plt", String.valueOf(plt));
                stat.putString("dsp_name_v", dspNameV);
                stat.putString("wrnum", String.valueOf(wrNum));

                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportVideoPRes(@NonNull final AdTask adTask,
                                       @Nullable final BaseAdAdapter adapter,
                                       final String dspName,
                                       @Nullable final String dspNameV,
                                       final boolean success,
                                       final String erCode,
                                       final String exB,
                                       final int plt) {
        // A null adapter returns before anything is scheduled.
        if (adapter == null) {
            return;
        }

        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent stat = buildAdEventBase(adapter, "video", "v_p_res");
                stat.putString("result", success ? "1" : "0");
                stat.putString("e_code", erCode);
                stat.putString("ex_b", exB);
                stat.putString("dsp_name", dspName);
                stat.putString("plt", String.valueOf(plt));
                stat.putString("dsp_name_v", dspNameV);

                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportBannerLoad(@NonNull final AdTask adTask,
                                        @NonNull final AdnInfo adnInfo,
                                        final boolean success,
                                        final int failReason,
                                        final long costTime) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // On success the load cost is written; on failure the reason is written instead.
                StatEvent stat = buildStatEvent("banner", "banner_load", adnInfo, adTask);
                stat.putString("result", success ? "1" : "0");
                if (success) {
                    stat.putString("cost", String.valueOf(costTime));
                } else {
                    stat.putString("reason", String.valueOf(failReason));
                }

                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportMoatTag(@NonNull final AdTask adTask,
                                     @NonNull final BaseAdAdapter adapter,
                                     final int from,
                                     final String state,
                                     final boolean isVideo) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // from, state and the video flag are written as strings. String.valueOf turns a
                // null state into "null".
                StatEvent stat = buildAdEventBase(adapter, "fetchad", "moat_tag");
                stat.putString("fr", String.valueOf(from));
                stat.putString("state", String.valueOf(state));
                stat.putString("is_video", isVideo ? "1" : "0");

                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportVideoPProgress(@NonNull final AdTask adTask,
                                            @Nullable final BaseAdAdapter adapter,
                                            final String dspName,
                                            @Nullable final String dspNameV,
                                            final int plt,
                                            final long dura,
                                            final int result) {
        // A null adapter returns before scheduling. result is put as an int, not a string.
        if (adapter == null) {
            return;
        }

        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent stat = buildAdEventBase(adapter, "video", "v_p_prg");
                stat.putInt("result", result);
                stat.putString("dsp_name", dspName);
                stat.putString("plt", String.valueOf(plt));
                stat.putString("dura", String.valueOf(dura));
                stat.putString("dsp_name_v", dspNameV);

                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportVideoPClick(@NonNull final AdTask adTask,
                                         @NonNull final BaseAdAdapter adapter,
                                         final String dspName,
                                         @Nullable final String dspNameV,
                                         final String logType,
                                         final int dura) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // The duration is written under ex_b.
                StatEvent stat = buildAdEventBase(adapter, "video", "v_p_clk");
                stat.putString("logtype", logType);
                stat.putString("ex_b", String.valueOf(dura));
                stat.putString("dsp_name", dspName);
                stat.putString("dsp_name_v", dspNameV);

                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });

    }

    public static void reportVideoLoad(@NonNull final AdTask adTask,
                                       @NonNull final BaseAdAdapter adapter,
                                       final String dspName,
                                       @Nullable final String dspNameV,
                                       final int state,
                                       final boolean from) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // from becomes fr, as "1" or "0".
                StatEvent stat = buildAdEventBase(adapter, "video", "v_load");
                stat.putString("state", String.valueOf(state));
                stat.putString("dsp_name", dspName);
                stat.putString("dsp_name_v", dspNameV);
                stat.putString("fr", from ? "1" : "0");

                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportViLoFail(@NonNull final AdTask adTask,
                                      @NonNull final AdnInfo adnInfo,
                                      final int count,
                                      final long cost,
                                      final String url,
                                      final long size,
                                      final String netType,
                                      final String erCode) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records a video load failure for an adn. The count goes in as t_count, and the
                // numeric values are written as strings.
                StatEvent stat = buildStatEvent("video", "vi_lo_fail", adnInfo, adTask);
                stat.putString("url", url);
                stat.putString("net_t", netType);
                stat.putString("t_count", String.valueOf(count));
                stat.putString("cost", String.valueOf(cost));
                stat.putString("e_code", erCode);
                stat.putString("size", String.valueOf(size));
                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportViLoad(@NonNull final AdTask adTask,
                                    @NonNull final BaseAdAdapter adapter,
                                    final String dspName,
                                    @Nullable final String dspNameV,
                                    final int count,
                                    final long cost,
                                    final String url,
                                    final long size,
                                    final String netType) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Success form of vi_load: state "1" on an adapter event. reportViLoadFail writes
                // the same action with state "0" on an adn event.
                StatEvent stat = buildAdEventBase(adapter, "video", "vi_load");

                stat.putString("state", "1");
                stat.putString("dsp_name", dspName);
                stat.putString("dsp_name_v", dspNameV);
                stat.putString("url", url);
                stat.putString("net_t", netType);
                stat.putString("t_count", String.valueOf(count));
                stat.putString("cost", String.valueOf(cost));
                stat.putString("size", String.valueOf(size));

                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportViLoadFail(@NonNull final AdTask adTask,
                                        @NonNull final AdnInfo adnInfo,
                                        final String dspName,
                                        @Nullable final String dspNameV,
                                        final int count,
                                        final long cost,
                                        final String url,
                                        final long size,
                                        final String netType,
                                        final String eCode) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Failure form of vi_load: state "0" and e_code on an adn event. Unlike
                // reportViLoad, it writes no size.
                StatEvent stat = buildStatEvent("video", "vi_load", adnInfo, adTask);
                stat.putString("state", "0");
                stat.putString("dsp_name", dspName);
                stat.putString("dsp_name_v", dspNameV);
                stat.putString("url", url);
                stat.putString("net_t", netType);
                stat.putString("t_count", String.valueOf(count));
                stat.putString("cost", String.valueOf(cost));
                stat.putString("e_code", eCode);
                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportViLoFailReason(@NonNull final AdTask adTask,
                                            @NonNull final AdnInfo adnInfo,
                                            final int reason,
                                            final int eCode) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records vi_lo_fail with only a reason and an error code, the shorter form of
                // reportViLoFail's event.
                StatEvent stat = buildStatEvent("video", "vi_lo_fail", adnInfo, adTask);
                stat.putString("reason", String.valueOf(reason));
                stat.putString("e_code", String.valueOf(eCode));

                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportCacheVideo(@NonNull final AdTask adTask,
                                        @NonNull final BaseAdAdapter adapter,
                                        final String dspName,
                                        @Nullable final String dspNameV,
                                        final String state) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent stat = buildAdEventBase(adapter, "video", "cache_video");
                stat.putString("dsp_name", dspName);
                stat.putString("dsp_name_v", dspNameV);
                // state passes through String.valueOf, so a null state is written as "null".
                stat.putString("state", String.valueOf(state));

                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportCacheClear(@NonNull final AdEngine adEngine,
                                        @NonNull final BaseAdAdapter adapter,
                                        @SdkConstants.CacheClearReason final int cacheVideoAdClearType) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Like reportCachePut, but recorded through the engine and with the clear reason
                // added.
                StatEvent stat = buildAdEventBase(adapter, "cache", "cache_clear");
                stat.putString("ad_from", adapter.getAdData().isClickEnabled() ? "1" : "0");
                stat.putString("ad_type", adapter.isVideo2() ? "1" : "0");
                stat.putInt("reason", cacheVideoAdClearType);

                adEngine.getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportPluginDownload(final String model, final int errorCode, final String errorInfo, final String scene) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // A plugin download result, recorded through AdContextHolder's context with the
                // error info under more.
                StatEvent stat = new StatEvent("plugin", "p_dld");
                stat.putString("model", model);
                stat.putInt("e_code", errorCode);
                stat.putString("more", errorInfo);
                stat.putString("scene", scene);
                AdContextHolder.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    /**
     * Reports the bid performance of the ads that took part in bidding.
     */
    public static void reportBidPerformance(@NonNull final AdTask adTask, List<BaseAdAdapter> sortedAds,
                                            List<BaseAdAdapter> failAds,
                                            List<BaseAdAdapter> errorAds,
                                            List<BaseAdAdapter> timeoutAds,
                                            List<BaseAdAdapter> preReportedAd) {
        // bid_info is built on the caller's thread from the lists as they stand now; only the
        // recording waits for the worker. All five lists must be non-null.
        final String bidInfo = buildBidInfo(sortedAds, failAds, errorAds, timeoutAds, preReportedAd);

        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent stat = new StatEvent("fetchad", "ad_bid_performance", adTask);
                stat.putString("bid_info", bidInfo);
                // No adapter is passed, so media_opt has no product custom params.
                // ad_bid_performance is in adEventActions, so ch_req_pos is added unchanged.
                appendMediaOptDetail(adTask, null, stat);
                applyChannelPosition(stat, adTask);
                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    /**
     * Adds ch_req_pos from AdvertiserHelper when the position is 0 or more. Actions in
     * adEventActions get it as is; actions in demandEventActions get one more when the channel is
     * reversed. So position 2 becomes 3 for demand_send but stays 2 for ad_send. Any other action
     * gets nothing.
     */
    private static void applyChannelPosition(StatEvent stat, @NonNull AdTask adTask) {
        int channelPosition = AdvertiserHelper.getChannelPosition(adTask);
        if (channelPosition < 0) {
            return;
        }

        String action = stat.getAction();
        if (adEventActions.contains(action)) {
            stat.putInt("ch_req_pos", channelPosition);
        } else if (demandEventActions.contains(action)) {
            if (AdvertiserHelper.isChannelReverse(adTask)) {
                channelPosition += 1;
            }
            stat.putInt("ch_req_pos", channelPosition);
        }
    }

    /**
     * Builds one JSON entry per ad in failAds and returns the array as a string. Each entry is
     * marked as won or lost and carries a loss reason. Winners are the ads also found in
     * sortedAds, and the last ad of sortedAds is the bar that losers are compared with.
     */
    private static String buildBidInfo(List<BaseAdAdapter> sortedAds,
                                       List<BaseAdAdapter> failAds,
                                       List<BaseAdAdapter> errorAds,
                                       List<BaseAdAdapter> timeoutAds,
                                       List<BaseAdAdapter> preReportedAd) {
        // 竞价获胜的原生广告流中，最後一名可投价格
        double realPrice = sortedAds.isEmpty() ? Integer.MAX_VALUE : sortedAds.get(sortedAds.size() - 1).getAdData().getEstimatedPrice();
        // 竞价获胜的原生广告流中，最後一名的真实价格
        double sortedLastRealPrice = sortedAds.isEmpty() ? -100 : sortedAds.get(sortedAds.size() - 1).getPrice();
        // 竞价获胜的原生广告流中，最後一名tsl
        double sortedLastTsl = sortedAds.isEmpty() ? -100 : sortedAds.get(sortedAds.size() - 1).getAdData().getTslConfig().score;
        // With sortedAds empty, the bars fall back to Integer.MAX_VALUE and -100. Reason 2 then
        // cannot apply, and reasons 7 and 3 apply only to a tsl or price below -100.
        JSONArray bidInfo = new JSONArray();
        JSONArray rvPerformance = new JSONArray();
        for (BaseAdAdapter failAd : failAds) {
            double price = failAd.getAdData().getEstimatedPrice();
            double secondPrice = failAd.getAdData().getPrecisionScore();
            double failRealPrice = failAd.getPrice();
            double tsl = failAd.getAdData().getTslConfig().score;
            // Membership uses each list's contains, so matching follows the adapters' equals.
            boolean fail = !sortedAds.contains(failAd);
            boolean isError = errorAds.contains(failAd);
            boolean isDuplicate = preReportedAd.contains(failAd);
            boolean isTimeout = timeoutAds.contains(failAd);
            String reason = "unknown";
            // Reasons are checked in a fixed order and the first match wins: duplicate 6, timeout
            // 5, error 4, own price below its precision score 1, estimated price above the last
            // winner's 2, tsl below the last winner's 7, price not above the last winner's 3,
            // otherwise unknown. Example: a loser with price 5 and precision score 6 gets 1, even
            // if it is also beaten on tsl.
            if (fail) {
                if (isDuplicate) {
                    reason = "6";
                } else if (isTimeout) {
                    reason = "5";
                } else if (isError) {
                    reason = "4";
                } else if (failRealPrice < secondPrice) {
                    reason = "1";
                } else if (price > realPrice) {
                    reason = "2";
                } else if (sortedLastTsl > tsl) {
                    reason = "7";
                } else if (failRealPrice <= sortedLastRealPrice) {
                    reason = "3";
                }

            }
            // A debug entry is built only while SDK debug logging is on. These entries are logged
            // together after the loop and are not part of the returned string.
            JSONObject debugJson = null;
            if (SdkDebugEnvoy.getInstance().isLogEnable()) {
                debugJson = new JSONObject();

            }

            JSONObject json = buildAdapterJson(failAd, "ad_bid_performance");
            // Adn cost times from the ad's own task tracer, and then the floor-price stat info,
            // are merged over the adapter JSON.
            mergeJson(json, failAd.getAdTask().getTracer().getAdnCostTimeInfo(failAd.getAdnInfo().getAdnId(),
                    failAd.getAdnInfo().getPlacementId()));
            Map<String, String> costInfo = AdFloorPriceFilter.buildStatInfo(failAds, failAd);
            if (!CollectionUtil.isEmpty(costInfo)) {
                mergeJson(json, new JSONObject(costInfo));
            }
            try {
                // is_win is 1 for ads found in sortedAds, which keep the reason unknown. is_repeat
                // follows the error flag.
                json.put("is_win", fail ? 0 : 1);
                json.put("loss_reason", reason);
                json.put("ad_type", failAd.getAdData().getAdqLevel());
                json.put("is_repeat", isError ? 1 : 0);
                // 移除title 和 desc,不需要上报
                json.remove("title");
                json.remove("desc");
                bidInfo.put(json);

                if (debugJson != null) {
                    debugJson.put("loss_reason", reason);
                    debugJson.put("adn_id", failAd.getAdnInfo().getAdnId());
                    debugJson.put("pid", failAd.getAdnInfo().getPlacementId());
                    debugJson.put("price", failAd.getAdData().getPrice());
                    debugJson.put("cache_from", failAd.getAdData().getCacheSource());
                    debugJson.put("tsl_score", failAd.getAdData().getTslConfig().score);
                    debugJson.put("ad_type", failAd.getAdData().getAdqLevel());
                    debugJson.put("resp_from", failAd.getAdData().getAdRank());
                    debugJson.put("is_repeat", isError ? 1 : 0);
                    debugJson.put("is_duplicate", isDuplicate ? 1 : 0);
                    debugJson.put("ad_download_type", failAd.isBidding() ? "1" : "0");
                    rvPerformance.put(debugJson);
                }

            } catch (JSONException e) {
                // A JSONException skips the rest of this ad's entry. If it happens before
                // bidInfo.put, the ad is missing from the result; the loop goes on with the next
                // ad.
                e.printStackTrace();
            }
        }

        if (rvPerformance.length() > 0) {
            RunLog.i("Noah-Ad", rvPerformance.toString());
        }

        return bidInfo.toString();
    }

    public static void reportDlTaskSuc(final AdEngine adEngine, final AdnDlTask dlTask) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records a finished download task by name and placement id.
                Map<String, String> sucInfo = new HashMap<>();
                sucInfo.put("addl_app_name", dlTask.name);
                sucInfo.put("placement_id", dlTask.placementId);
                adEngine.getStatsManager().recordEvent("mediation", "and_dl_task_suc", sucInfo);
            }
        });
    }

    public static void reportDlTaskInstall(final AdEngine adEngine, final String pid, final String appName) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records the start of an install for a download task.
                Map<String, String> statInfo = new HashMap<>();
                statInfo.put("addl_app_name", appName);
                statInfo.put("placement_id", pid);
                adEngine.getStatsManager().recordEvent("mediation", "and_dl_task_install", statInfo);
            }
        });
    }

    public static void reportHcRvV4Fail(final AdEngine adEngine, final String error, final String url, final String adId) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records an hc_rv_v4 failure with error, url and ad id. reportHcRvV4FailWithSub
                // and reportHcRvV4FailWithUrl record the same action with other sets of fields.
                Map<String, String> errorInfo = new HashMap<>();
                errorInfo.put("error", error);
                errorInfo.put("url", url);
                errorInfo.put("ad_id", adId);
                adEngine.getStatsManager().recordEvent("usead", "hc_rv_v4_fail", errorInfo);
            }
        });
    }

    public static void reportExCacheMonitor(@NonNull final AdTask adTask, final int cacheAdCount, @Nullable final JSONArray cachedInfo) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records through AdContextHolder's context rather than the task's own. A null
                // cached list is written as "[]".
                StatEvent stat = new StatEvent("fetchad", "ex_cache_monitor", adTask);
                stat.putInt("cache_count", cacheAdCount);
                try {
                    stat.putString("ad_list", cachedInfo == null ? "[]" : cachedInfo.toString());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                AdContextHolder.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportDemandSend(@NonNull final AdTask adTask,
                                        @NonNull final AdnInfo adnInfo,
                                        final int resultCount,
                                        @Nullable final Map<String, String> extra,
                                        final AdnWatcher watcher) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records demand_send with the watcher's fields, the caller's extra map and the
                // demand count.
                StatEvent stat = watcher.attach(buildStatEvent("fetchad", "demand_send", adnInfo, adTask));
                if (extra != null) {
                    stat.putAll(extra);
                }
                stat.putString("demand_cnt", String.valueOf(resultCount));

                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportDemandReceive(@NonNull final AdTask adTask,
                                           @NonNull final AdnInfo adnInfo,
                                           final int resultCount,
                                           final int size,
                                           @Nullable final Map<String, String> extra,
                                           @Nullable final List<AdnProduct> datas,
                                           final AdnWatcher watcher) {
        // ad_info is built on the caller's thread from the products as they stand now, one
        // buildAdStatJson object each. An empty result leaves ad_info out.
        final JSONArray adInfo = new JSONArray();
        if (datas != null && !datas.isEmpty()) {
            for (AdnProduct data : datas) {
                adInfo.put(buildAdStatJson(data));
            }
        }

        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent stat = watcher.attach(buildStatEvent("fetchad", "demand_receive", adnInfo, adTask));
                if (extra != null) {
                    stat.putAll(extra);
                }
                stat.putInt("req_receive", 1);
                stat.putString("demand_cnt", String.valueOf(resultCount));
                stat.putString("size", String.valueOf(size));
                if (adInfo.length() > 0) {
                    stat.putString("ad_info", adInfo.toString());
                }
                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportDemandError(@NonNull final AdTask adTask,
                                         @NonNull final AdnInfo adnInfo,
                                         @Nullable final AdError error,
                                         @Nullable final Map<String, String> extra, final AdnWatcher watcher) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Error fields are added only for a non-null error. The message is written
                // unchanged, whereas reportAdError passes it through transferredWaString.
                StatEvent stat = watcher.attach(buildStatEvent("fetchad", "demand_error", adnInfo, adTask));
                if (error != null) {
                    stat.putInt("e_code", error.getErrorCode());
                    stat.putInt("e_sub_code", error.getErrorSubCode());
                    stat.putString("ex_b", error.getErrorMessage());
                }
                if (extra != null) {
                    stat.putAll(extra);
                }
                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportDemandReuse(@NonNull final AdTask adTask,
                                         final AdnInfo adnInfo,
                                         final int resultCount,
                                         final int demandCount,
                                         final int reuseCount) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records demand_reuse. The three counts go under size, take and cost.
                StatEvent stat = buildStatEvent("fetchad", "demand_reuse", adnInfo, adTask);
                stat.putInt("size", resultCount);
                stat.putInt("take", demandCount);
                stat.putInt("cost", reuseCount);
                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportExtAreat(final AdTask adTask,
                                      final BaseAdAdapter adapter,
                                      final int errorCode) {
        // A null adapter returns before scheduling.
        if (adapter == null) {
            return;
        }
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent stat = buildAdEventBase(adapter, "fetchad", "ext_areat");
                stat.putInt("e_code", errorCode);
                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportAskReady(@NonNull final AdEngine adEngine, final String slotKey, final boolean isReady) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records whether the slot's ad was ready when asked, under pub and result.
                StatEvent stat = new StatEvent("cache", "ask_ready");
                stat.putString("pub", slotKey);
                stat.putString("result", isReady ? "1" : "0");
                adEngine.getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportSplashReward(@NonNull final AdTask adTask,
                                          @Nullable final BaseAdAdapter adapter,
                                          final int successCount,
                                          final int showCount) {
        // A null adapter returns first. Otherwise the success and shown counts for splash rewards
        // are recorded.
        if (adapter == null) {
            return;
        }
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent stat = buildAdEventBase(adapter, "splash", "splash_reward");
                stat.putInt("splash_reward_suc_num", successCount);
                stat.putInt("splash_reward_icons_num", showCount);
                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    /**
     * Starts an event keyed by the product's slot key and the adapter's session id, then fills the
     * app, adn and product fields through fillAdInfo.
     */
    public static StatEvent buildAdEventBase(@NonNull BaseAdAdapter adapter, @NonNull String category, @NonNull String action) {
        StatEvent stat = new StatEvent(category, action, adapter.getAdData().getSlotKey(), adapter.getSessionId());
        return fillAdInfo(stat, adapter);
    }

    /**
     * Starts an event keyed by the task's slot key and session id, adds the app and adn fields,
     * then adds process info for this adn and placement.
     */
    public static StatEvent buildStatEvent(@NonNull String category,
                                           @NonNull String action,
                                           @NonNull AdnInfo Info,
                                           @NonNull AdTask adTask) {
        StatEvent stat = new StatEvent(category, action, adTask.getSlotKey(), adTask.getSessionId());
        fillAppInfo(stat, adTask);
        fillAdnInfo(stat, Info);
        stat.putString("ad_process", adTask.getProcessInfo(Info.getAdnIdString(), Info.getPlacementId()));

        return stat;
    }

    /**
     * Adds app key, SDK version, platform tag, scene, channel position and scene name from the
     * task, then the server config's JSON lists.
     */
    public static void fillAppInfo(StatEvent stat, @NonNull AdTask adTask) {
        stat.putString("app_key", adTask.getAppKey());
        stat.putString("sdk_api_ver", adTask.getSdkVersion());
        stat.putString("sdk_dmp_label", adTask.getAdContext().getServerConfig().getPlatformTag());

        if (adTask.getRequestInfo().scene != null) {
            stat.putString("app_scene", adTask.getRequestInfo().scene.getKey());
        }
        applyChannelPosition(stat, adTask);
        String sceneName = adTask.getRequestInfo().sceneName;
        if (StringUtil.isNotEmpty(sceneName)) {
            stat.putString("app_scene_name", sceneName);
        }

        // alarm_ids is wrapped in an object and written as kv_pairs. A JSONException is printed
        // and also skips the realtime_kv_pairs step.
        try {
            JSONArray idsArray = adTask.getAdContext().getServerConfig().getJsonList();
            if (idsArray != null) {
                JSONObject idsJson = new JSONObject();
                idsJson.put("alarm_ids", idsArray);
                stat.putString("kv_pairs", idsJson.toString());
            }

            JSONObject idsExJson = adTask.getAdContext().getServerConfig().getSecondaryJson();
            if (idsExJson != null) {
                stat.putString("realtime_kv_pairs", idsExJson.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies adn config fields onto the event. insurance_load is 1 for any nonzero bid state, and
     * the raw state goes in as insurance_load_type.
     */
    private static void fillAdnInfo(StatEvent stat, @NonNull AdnInfo adnInfo) {
        stat.putInt("adn_id", adnInfo.getAdnId());
        stat.putInt("adn_node_type", adnInfo.getFetchType());
        stat.putInt("priority", adnInfo.getPriority());
        stat.putInt("ad_type", adnInfo.getApiType());
        stat.putInt("adn_bid_type", adnInfo.getBidType());
        stat.putString("placement_id", adnInfo.getPlacementId());
        stat.putString("adn_app_key", adnInfo.getAdnAppKey());
        stat.putInt("pid_cnt", adnInfo.getAdCount());
        stat.putInt("max_cache_num", adnInfo.getCacheCount());
        stat.putString("exp_ids", adnInfo.getRequestId());
        stat.putString("mediation_server_ip", adnInfo.getUniqueKey());
        stat.putInt("insurance_load", adnInfo.getBidState() != 0 ? 1 : 0);
        stat.putInt("insurance_load_type", adnInfo.getBidState());
        stat.putString("traffic_ids", adnInfo.getBidToken());
        stat.putString("level_id", adnInfo.getBidId());
        stat.putInt("price_and_ad", adnInfo.isServerBidding() ? 1 : 0);
        stat.putInt("support_rerank_cache", adnInfo.isCacheSwitchTwo() ? 1 : 0);
        stat.putInt("use_dynamic_priority", adnInfo.isUseHuichuanPrime() ? 1 : 0);
        stat.putString("floor_price", String.valueOf(adnInfo.getFloorPrice()));
        stat.putString("s_p_disct", String.valueOf(adnInfo.getDiscount(null)));
        stat.putString("insurance_load_rate", String.valueOf(adnInfo.getBidPrice()));
        stat.putString("insurance_load_index", String.valueOf(adnInfo.getRank()));
        stat.putString("rerank_priority", String.valueOf(adnInfo.getRerankPriority()));
    }

    /**
     * Adds app and adn fields from the adapter's task and adn info, then product fields.
     * scale_type is added only above 0, downgrade_types only when non-null, hc_style_id only when
     * non-empty, and hc_raise_up_type only when the status code is non-null.
     */
    private static StatEvent fillAdInfo(StatEvent stat, @NonNull BaseAdAdapter adapter) {
        AdTask pattern = adapter.getAdTask();
        AdnInfo adnInfo = adapter.getAdnInfo();
        AdnProduct product = adapter.getAdData();

        fillAppInfo(stat, pattern);
        fillAdnInfo(stat, adnInfo);

        stat.putString("ad_id", product.getAssetId());
        stat.putString("org_ad_id", product.getCreativeId());
        stat.putString("pangolin_cid", product.getCreativeType());
        stat.putString("cache_session_id", product.getSessionId());
        stat.putInt("ad_from", adapter.getShowSource());
        stat.putInt("is_video", adapter.isVideo2() ? 1 : 0);
        stat.putString("price", String.valueOf(product.getPrice()));
        stat.putString("org_ad_price", String.valueOf(product.getDisplayScore()));
        stat.putInt("iur_type", product.getAdqLevel());
        stat.putInt("cache_from", product.getCacheSource());
        stat.putInt("exta_height", product.getExtendTouchAreaHeight());
        stat.putInt("resp_from", product.getAdRank());
        stat.putString("receive_time", product.getCacheKey());
        stat.putString("search_id", product.getMaterialUrl());
        stat.putInt("creative_type", product.getCreateType());
        stat.putString("ad_search_id", product.getAdSearchId());
        stat.putString("bid_priority", String.valueOf(product.getEstimatedPrice()));
        stat.putString("dynamic_priority", String.valueOf(product.getSecondPrice()));
        stat.putString("tsl_score", String.valueOf(product.getTslConfig().score));
        stat.putString("tsl_lambda", String.valueOf(product.getTslConfig().lambda));
        stat.putString("tsl_bn", String.valueOf(product.getTslConfig().bn));
        stat.putString("ad_account_id", product.getFetchUrl());
        stat.putInt("ad_ind1", product.getFetchCount());
        stat.putInt("ad_ind2", product.getFetchRetry());
        stat.putInt("ad_ind3", product.getFetchTimeout());
        if (product.getScaleType() > 0) {
            stat.putInt("scale_type", product.getScaleType());
        }
        stat.putString("a_p_disct", String.valueOf(product.getFetchScore()));
        String downgradeTypes = pattern.getDowngradeTypes();
        if (downgradeTypes != null) {
            stat.putString("downgrade_types", downgradeTypes);
        }
        if (StringUtil.isNotEmpty(product.getHcStyleId())) {
            stat.putString("hc_style_id", product.getHcStyleId());
        }
        Integer statusCode = adapter.getAdData().getStatusCode();
        if (statusCode != null) {
            stat.putInt("hc_raise_up_type", statusCode);
        }

        // ch_req_pos is applied again after the product fields, with the same task as in
        // fillAppInfo.
        applyChannelPosition(stat, adapter.getAdTask());

        return stat;
    }

    /**
     * Adds media_opt without an adapter, so product custom params are not included.
     */
    public static void appendMediaOpt(AdTask adTask, StatEvent stat) {
        appendMediaOptDetail(adTask, null, stat);
    }

    /**
     * Merges maps into one JSON object in this order: product custom params, minigame traffic
     * info, task extras, common provider params, request stats. Later maps overwrite earlier ones
     * on the same key. media_opt is written only when something was merged.
     */
    private static void appendMediaOptDetail(AdTask adTask, @Nullable BaseAdAdapter adapter, StatEvent stat) {
        JSONObject json = new JSONObject();

        if (adapter != null) {
            Map productCusParam = adapter.getAdData().getCustomParams();
            if (productCusParam != null && !productCusParam.isEmpty()) {
                mergeJson(json, new JSONObject(productCusParam));
            }
        }

        // Mini game traffic: the traffic info is merged in with "appid" in place of "app_id"
        if (adTask.getRequestInfo().trafficType == 2) {
            String trafficInfo = adTask.getRequestInfo().trafficInfo;
            // For minigame traffic with empty info, the method returns at once, so no media_opt is
            // written even when other maps have entries.
            if (StringUtil.isEmpty(trafficInfo)) {
                return;
            }
            try {
                // ad_type is dropped, source is set to minigame, and app_id is renamed to appid. A
                // missing app_id gives an empty appid because optString returns an empty string.
                // Any parse failure is printed and the later maps still merge.
                JSONObject trafficJson = new JSONObject(trafficInfo);
                trafficJson.remove("ad_type");
                trafficJson.put("source", "minigame");
                String appId = trafficJson.optString("app_id");
                trafficJson.remove("app_id");
                trafficJson.put("appid", appId);
                mergeJson(json, trafficJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Map taskCustomParam = adTask.getExtraParams();
        if (taskCustomParam != null && !taskCustomParam.isEmpty()) {
            mergeJson(json, new JSONObject(taskCustomParam));
        }

        IAdStatCommonParamProvider adStatCommonParamProvider = AdEngine.getInstance().getAdStatCommonParamProvider();
        if (adStatCommonParamProvider != null) {
            Map<String, String> adStatCommonParams = adStatCommonParamProvider.getStatCommonParams();
            if (!CollectionUtil.isEmpty(adStatCommonParams)) {
                mergeJson(json, new JSONObject(adStatCommonParams));
            }
        }

        // 添加日志自定义字段
        Map<String, String> requestStats = adTask.getRequestInfo().extraRequestInfoForStats;
        if (requestStats != null && !requestStats.isEmpty()) {
            mergeJson(json, new JSONObject(requestStats));
        }

        if (json.length() > 0) {
            stat.putString("media_opt", json.toString());
        }
    }

    public static void reportSdkWatch(@NonNull final ISdkWatcher sdkWatcher, final String scene, final Map<String, String> extra) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records the watcher's times: the entry time under size, the render time under
                // more and the exit time under cost, each only when above 0.
                long onSdkStartTime = sdkWatcher.getEntryTime();
                long onAdLoaded = sdkWatcher.getRenderTime();
                long onAdExited = sdkWatcher.getExitTime();
                StatEvent stat = new StatEvent("fetchad", "sdk_watch");
                stat.putString("session_id", sdkWatcher.getWatchId());
                stat.putString("pub", sdkWatcher.getSlotKey());
                stat.putString("scene", scene);
                if (extra != null) {
                    stat.putAll(extra);
                }

                if (onSdkStartTime > 0) {
                    stat.putLong("size", onSdkStartTime);
                }
                if (onAdLoaded > 0) {
                    stat.putLong("more", onAdLoaded);
                }
                if (onAdExited > 0) {
                    stat.putLong("cost", onAdExited);
                }
                AdContextHolder.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportDlTaskCreate(final AdEngine adEngine, final AdnDlTask task) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records a created download task by name and placement id.
                Map<String, String> errorInfo = new HashMap<>();
                errorInfo.put("addl_app_name", task.name);
                errorInfo.put("placement_id", task.placementId);
                adEngine.getStatsManager().recordEvent("mediation", "and_dl_task_create", errorInfo);
            }
        });
    }

    public static void reportHcRvV4FailWithSub(final AdEngine adEngine, final String error, final String slot, final String adId, final String subType) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Same action as reportHcRvV4Fail, but with the slot as pub and a sub type in
                // place of url.
                Map<String, String> errorInfo = new HashMap<>();
                errorInfo.put("pub", slot);
                errorInfo.put("ad_id", adId);
                errorInfo.put("error", error);
                errorInfo.put("sub_type", subType);
                adEngine.getStatsManager().recordEvent("usead", "hc_rv_v4_fail", errorInfo);
            }
        });
    }

    public static void reportHcRvV4FailWithUrl(final AdEngine adEngine, final String error, final String url, final String adId) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Same action and fields as reportHcRvV4Fail.
                Map<String, String> errorInfo = new HashMap<>();
                errorInfo.put("url", url);
                errorInfo.put("ad_id", adId);
                errorInfo.put("error", error);
                adEngine.getStatsManager().recordEvent("usead", "hc_rv_v4_fail", errorInfo);
            }
        });
    }

    public static void stat(final AdEngine adEngine, final String message, final String url, final String adId) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records an hc_rv_v4_stat message with url and ad id.
                Map<String, String> statInfo = new HashMap<>();
                statInfo.put("msg", message);
                statInfo.put("url", url);
                statInfo.put("ad_id", adId);
                adEngine.getStatsManager().recordEvent("usead", "hc_rv_v4_stat", statInfo);
            }
        });
    }

    public static void reportSdkStartAct(final AdEngine adEngine, @NonNull final Map<String, String> params) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Passes the caller's map straight to recordEvent as sdk_start_act.
                adEngine.getStatsManager().recordEvent("usead", "sdk_start_act", params);
            }
        });
    }

    public static void reportDlTaskClick(final AdEngine adEngine, final AdnDlTask task, final DlClickAction clickAction) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                Map<String, String> errorInfo = new HashMap<>();
                errorInfo.put("addl_app_name", task.name);
                // The click action is reported by its ordinal.
                errorInfo.put("addl_item_clk_action", String.valueOf(clickAction.ordinal()));
                adEngine.getStatsManager().recordEvent("mediation", "and_dl_task_click", errorInfo);
            }
        });
    }

    public static void reportHcFbReq(@NonNull final AdTask adTask,
                                     @NonNull final AdnInfo adnInfo,
                                     final int type,
                                     final String schemaAppCode) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent stat = buildStatEvent("usead", "hc_fb_req", adnInfo, adTask);
                stat.putString("type", String.valueOf(type));
                // schema_appcode is added only when non-empty.
                if (StringUtil.isNotEmpty(schemaAppCode)) {
                    stat.putString("schema_appcode", schemaAppCode);
                }
                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportHcFbRes(@NonNull final AdTask adTask,
                                     @NonNull final AdnInfo adnInfo,
                                     final int type,
                                     final boolean result,
                                     final int errCode,
                                     @Nullable final String url) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent stat = buildStatEvent("usead", "hc_fb_res", adnInfo, adTask);
                stat.putString("type", String.valueOf(type));
                // The result is written as "1" or "0", the error code under code, and the url only
                // when non-empty.
                stat.putString("result", result ? "1" : "0");
                stat.putString("code", String.valueOf(errCode));
                if (StringUtil.isNotEmpty(url)) {
                    stat.putString("url", url);
                }
                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportAdvCacheMonitor(@NonNull final String action, final int cacheAdvCount,
                                             @Nullable final Map<String, Integer> cachedInfo,
                                             @Nullable final List<AdvertiserItem> cachedAdvItemList) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent stat = new StatEvent("fetchad", "adv_cache_monitor");
                stat.putString("event", action);
                stat.putInt("total_count", cacheAdvCount);
                // detail is the cached map serialised by fastjson, or "{}" when it is null. A
                // failure while converting the advertiser list is printed and leaves adv_list
                // unset.
                stat.putString("detail", cachedInfo == null ? "{}" : JSON.toJSONString(cachedInfo));
                try {
                    JSON advJson = AdvertiserConverter.toJson(cachedAdvItemList);
                    stat.putString("adv_list", advJson == null ? "[]" : advJson.toString());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                AdContextHolder.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void reportExCacheMonitorBySlot(@NonNull final String slotKey, @Nullable final String slotAppKey, final int cacheAdCount,
                                                  @Nullable final JSONArray cachedInfo) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Slot-level form of ex_cache_monitor with no task: pub and an optional app_key
                // take the place of the task fields.
                StatEvent stat = new StatEvent("fetchad", "ex_cache_monitor");
                stat.putString("pub", slotKey);
                if (StringUtil.isNotEmpty(slotAppKey)) {
                    stat.putString("app_key", slotAppKey);
                }
                stat.putInt("cache_count", cacheAdCount);
                try {
                    stat.putString("ad_list", cachedInfo == null ? "[]" : cachedInfo.toString());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                AdContextHolder.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    /**
     * Values are reported by ordinal: PAUSE 0, DOWNLOAD 1, INSTALL 2, JUMP 3. Reordering them
     * therefore changes what reportDlTaskClick sends.
     */
    public enum DlClickAction {
        CLICK_ACTION_PAUSE,
        CLICK_ACTION_DOWNLOAD,
        CLICK_ACTION_INSTALL,
        CLICK_ACTION_JUMP
    }

    /** A config request: state 0 sent, 1 answered, -1 failed, with its cost (ms). */
    public static void statConfigRequest(@NonNull final AdEngine adEngine, final int state, final long cost) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent stat = new StatEvent("config", "config_request");
                stat.putInt("state", state);
                stat.putLong("cost", cost);
                adEngine.getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void statExpiredAdRemoved(final int reason, final int count) {
        // The engine is fetched on the caller's thread. With no instance, nothing is scheduled.
        final AdEngine adEngine = AdEngine.getInstance();
        if (adEngine == null) {
            return;
        }
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent stat = new StatEvent("cache", "cache_expire_remove");
                stat.putInt("reason", reason);
                stat.putInt("size", count);
                adEngine.getStatsManager().recordEvent(stat);
            }
        });
    }

    public static void statsRerankRecycle(@NonNull final AdTask adTask, @NonNull final AdnInfo adnInfo,
                                          final int recycleSize, final int rerankSize, final int exlSize) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                // Records rerank recycle counts for one adn, with only its id and placement rather
                // than the full buildStatEvent fields.
                StatEvent stat = new StatEvent("cache", "rerank_recycle", adTask);
                stat.putInt("adn_id", adnInfo.getAdnId());
                stat.putString("placement_id", adnInfo.getPlacementId());
                stat.putInt("recycle_size", recycleSize);
                stat.putInt("rerank_size", rerankSize);
                stat.putInt("exl_size", exlSize);
                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }

    /** The ads of a finished task: loaded, all, and those the repeat, cache and flag filters took out. */
    public static void reportAdStats(@NonNull final AdTask adTask, final List<BaseAdAdapter> loadedAds,
                                     final List<BaseAdAdapter> totalAds, final List<BaseAdAdapter> repeatAds,
                                     final List<BaseAdAdapter> cacheFilteredAds, final List<BaseAdAdapter> flaggedAds) {
        ThreadUtil.execute(4, new Runnable() {
            @Override
            public void run() {
                StatEvent stat = new StatEvent("fetchad", "ad_stats", adTask);
                // Each list is serialised with its own label as the action, and null lists become
                // "[]". buildReplaceSdkPrice handles none of these labels, so no sdk_price fields
                // appear.
                stat.putString("loaded", buildAdInfoArray(loadedAds, "loaded"));
                stat.putString("total", buildAdInfoArray(totalAds, "total"));
                stat.putString("repeat", buildAdInfoArray(repeatAds, "repeat"));
                stat.putString("cache_filtered", buildAdInfoArray(cacheFilteredAds, "cache_filtered"));
                stat.putString("flagged", buildAdInfoArray(flaggedAds, "flagged"));
                adTask.getAdContext().getStatsManager().recordEvent(stat);
            }
        });
    }
}
