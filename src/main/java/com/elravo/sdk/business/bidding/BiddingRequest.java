package com.elravo.sdk.business.bidding;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.adn.PriceInfo;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.FetchAdCallback2;
import com.elravo.sdk.common.net.request.NetCallback;
import com.elravo.sdk.common.net.request.NetErrorException;
import com.elravo.sdk.common.net.request.NetRequest;
import com.elravo.sdk.common.net.request.NetRequestBuilder;
import com.elravo.sdk.common.net.request.NetResponse;
import com.elravo.sdk.common.net.request.RequestFactory;
import com.elravo.sdk.stats.analytics.WaStatsHelper;
import com.elravo.sdk.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The price request of a task's SSP-attached ADNs: prepare() posts their placements once to the fetch-price
 * server (global config "fetch_price_url"); each ADN then asks requestPrice for its own price, which it gets when
 * the server's answer {"prices": [{"adn_id", "placement_id", "price"}]} is in. An ADN the answer doesn't price,
 * a failed request or no server gets the price error.
 */
public class BiddingRequest {

    private final AdTask adTask;
    private final List<AdnInfo> adnInfos;
    private final int priceSeType;
    private final String requestId = UUID.randomUUID().toString();
    private final Map<String, Double> prices = new HashMap<>();
    private final Map<AdnInfo, PriceListener> waiting = new LinkedHashMap<>();
    private boolean answered;

    public BiddingRequest(@NonNull AdTask adTask, @NonNull List<AdnInfo> adnInfos, int priceSeType,
                          FetchAdCallback2 fetchAdCallback) {
        this.adTask = adTask;
        this.adnInfos = adnInfos;
        this.priceSeType = priceSeType;
    }

    private static String key(AdnInfo adnInfo) {
        return adnInfo.getAdnId() + "_" + adnInfo.getPlacementId();
    }

    public void prepare() {
        String url = adTask.getAdContext().getServerConfig().getString("fetch_price_url", "");
        if (StringUtil.isEmpty(url)) {
            onAnswer(null);
            return;
        }
        final long start = SystemClock.uptimeMillis();
        try {
            JSONObject json = new JSONObject();
            json.put("request_id", requestId);
            json.put("slot_key", adTask.getSlotKey());
            JSONArray adns = new JSONArray();
            for (AdnInfo adnInfo : adnInfos) {
                adns.put(new JSONObject().put("adn_id", adnInfo.getAdnId()).put("placement_id", adnInfo.getPlacementId()));
            }
            json.put("adns", adns);
            WaStatsHelper.reportFetchPriceReq(adTask, requestId, priceSeType);
            new NetRequestBuilder().newCall(RequestFactory.create(adTask.getAdContext(), json, url)).enqueue(new NetCallback() {
                @Override
                public void onFailure(NetRequest request, NetErrorException exception) {
                    WaStatsHelper.reportFetchPriceRes(adTask, requestId, 0, null, priceSeType, SystemClock.uptimeMillis() - start, -1);
                    onAnswer(null);
                }

                @Override
                public void onSuccess(NetResponse response) {
                    JSONArray answer = null;
                    try {
                        answer = new JSONObject(response.getBody().string()).optJSONArray("prices");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    WaStatsHelper.reportFetchPriceRes(adTask, requestId, answer != null ? 1 : 0, null, priceSeType,
                            SystemClock.uptimeMillis() - start, response.getStatusCode());
                    onAnswer(answer);
                }
            });
        } catch (Exception e) {
            onAnswer(null);
        }
    }

    private void onAnswer(JSONArray answer) {
        Map<AdnInfo, PriceListener> listeners;
        synchronized (this) {
            for (int i = 0; answer != null && i < answer.length(); i++) {
                JSONObject item = answer.optJSONObject(i);
                if (item != null && item.has("price")) {
                    prices.put(item.optInt("adn_id") + "_" + item.optString("placement_id"), item.optDouble("price", -1));
                }
            }
            answered = true;
            listeners = new LinkedHashMap<>(waiting);
            waiting.clear();
        }
        for (Map.Entry<AdnInfo, PriceListener> entry : listeners.entrySet()) {
            deliver(entry.getKey(), entry.getValue());
        }
    }

    private void deliver(AdnInfo adnInfo, PriceListener listener) {
        Double price;
        synchronized (this) {
            price = prices.get(key(adnInfo));
        }
        if (price != null && price >= 0) {
            listener.onPriceReceive(new PriceInfo(price));
        } else {
            listener.onPriceError();
        }
    }

    /** The ADN's price from the server's answer, now or when it comes. */
    public void requestPrice(@NonNull AdnInfo adnInfo, @NonNull PriceListener listener) {
        synchronized (this) {
            if (!answered) {
                waiting.put(adnInfo, listener);
                return;
            }
        }
        deliver(adnInfo, listener);
    }
}
