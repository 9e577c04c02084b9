/*
 * Builds and records statistics events for ad blocking, dislike rule setting and quality
 * complaints. Every public method starts from buildStatEvent, which fills the task fields and,
 * when given, the ad network and ad fields. Each method then adds its own keys such as rule_id,
 * writes the event to the negative log and hands it to the stat manager reached through
 * AdContextHolder. The event type and action pair tells the kinds apart: ad_block/block_rule_set,
 * ad_block/hack_fail, usead/ad_block, fetchad/ad_block and ad_negative/report.
 */
package com.elravo.sdk.business.negative.model.setting.stat;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.negative.NegativeFileStorage;
import com.elravo.sdk.common.model.StatEvent;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.util.AdTypeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class NegativeStatReporter {
    private static final String TAG = "a";

    public void statDisLike(@NonNull BaseAdAdapter adAdapter, int rule) {
        StatEvent statEvent = buildStatEvent("ad_block", "block_rule_set", adAdapter.getAdTask(), adAdapter.getAdnInfo(), adAdapter.getAdData());
        statEvent.putString("rule_id", String.valueOf(rule));

        NegativeFileStorage.logNegativeWithTag(TAG, "statDisLike: " + statEvent);
        AdContextHolder.getAdContext().getStatManager().recordEvent(statEvent);
    }

    public void statDisLikeHackFail(@NonNull BaseAdAdapter adAdapter, int rule) {
        AdnProduct adData = adAdapter.getAdData();
        StatEvent statEvent = buildStatEvent("ad_block", "hack_fail", adAdapter.getAdTask(), adAdapter.getAdnInfo(), adAdapter.getAdData());
        statEvent.putString("rule_id", String.valueOf(rule));
        appendAdContent(statEvent, adData);

        NegativeFileStorage.logNegativeWithTag(TAG, "statDisLikeHackFail: " + statEvent);
        AdContextHolder.getAdContext().getStatManager().recordEvent(statEvent);
    }

    public void statAdBlock(@NonNull BaseAdAdapter adAdapter, int rule) {
        AdnProduct adData = adAdapter.getAdData();
        StatEvent statEvent = buildStatEvent("usead", "ad_block", adAdapter.getAdTask(), adAdapter.getAdnInfo(), adAdapter.getAdData());
        statEvent.putString("rule_id", String.valueOf(rule));
        appendAdContent(statEvent, adData);

        NegativeFileStorage.logNegativeWithTag(TAG, "ad 屏蔽规则触发 : " + statEvent);
        AdContextHolder.getAdContext().getStatManager().recordEvent(statEvent);
    }

    public void statSdkBlock(@NonNull AdTask adTask, int rule) {
        // This is a task-level block, so it passes no AdnInfo or ad data and only task fields
        // appear. slot_key repeats the slot key that buildStatEvent already stores as pub, and
        // app_key is written again with the same value.
        StatEvent statEvent = buildStatEvent("fetchad", "ad_block", adTask, null, null);
        statEvent.putString("app_key", adTask.getAppKey());
        statEvent.putString("sdk_api_ver", adTask.getSdkApiVer());
        statEvent.putString("slot_key", adTask.getSlotKey());
        statEvent.putString("rule_id", String.valueOf(rule));

        NegativeFileStorage.logNegativeWithTag(TAG, "sdk 屏蔽规则触发 : " + statEvent);
        AdContextHolder.getAdContext().getStatManager().recordEvent(statEvent);
    }

    public void statAdQuality(@NonNull BaseAdAdapter baseAdAdapter, @Nullable List<Integer> categoryIds, @Nullable String feedback) {
        AdnProduct adData = baseAdAdapter.getAdData();
        StatEvent statEvent = buildStatEvent("ad_negative", "report", baseAdAdapter.getAdTask(), baseAdAdapter.getAdnInfo(), baseAdAdapter.getAdData());
        statEvent.putString("rule_id_set", NegativeFileStorage.toJsonArray(categoryIds).toString());
        // Null or empty feedback is stored as an empty string, so the key is always present.
        statEvent.putString("negative_content", TextUtils.isEmpty(feedback) ? "" : feedback);
        appendAdContent(statEvent, adData);

        NegativeFileStorage.logNegativeWithTag(TAG, "statAdQuality: " + statEvent);
        AdContextHolder.getAdContext().getStatManager().recordEvent(statEvent);
    }

    public void statAdnBlock(@NonNull AdTask adTask, @NonNull AdnInfo mAdnInfo, int rule) {
        // A network-level block carries the AdnInfo fields but no ad fields, because no ad data is
        // passed.
        StatEvent statEvent = buildStatEvent("fetchad", "ad_block", adTask, mAdnInfo, null);
        statEvent.putString("rule_id", String.valueOf(rule));

        NegativeFileStorage.logNegativeWithTag(TAG, "adn 屏蔽规则触发 : " + statEvent);
        AdContextHolder.getAdContext().getStatManager().recordEvent(statEvent);
    }


    /**
     * Shared base for every event. It always sets app_key, pub (the slot key), session_id and a
     * stat ad type mapped from the caller type. The AdnInfo fields are added only when mAdnInfo is
     * non-null, with the request id stored under exp_ids. The ad fields are added only when adData
     * is non-null.
     */
    private StatEvent buildStatEvent(@NonNull String etype, @NonNull String action, @NonNull AdTask adTask, @Nullable AdnInfo mAdnInfo, @Nullable AdnProduct adData) {
        StatEvent statEvent = new StatEvent(etype, action, adTask);
        statEvent.putString("app_key", adTask.getAppKey());
        statEvent.putString("pub", adTask.getSlotKey());
        statEvent.putString("session_id", adTask.getSessionId());
        statEvent.putInt("ad_type", AdTypeUtils.getStatAdType(adTask.getAdCallerType()));

        if (mAdnInfo != null) {
            statEvent.putInt("adn_id", mAdnInfo.getAdnId());
            statEvent.putString("adn_app_key", mAdnInfo.getAdnAppKey());
            statEvent.putString("placement_id", mAdnInfo.getPlacementId());
            statEvent.putString("exp_ids", mAdnInfo.getRequestId());
        }

        if (adData != null) {
            statEvent.putString("ad_id", adData.getAssetId());
            // The boolean is written as the string 1 or 0, not as an int.
            statEvent.putString("is_video", adData.isVideo() ? "1" : "0");
            statEvent.putString("creative_type", String.valueOf(adData.getCreateType()));
            // A sort index of zero or below leaves scale_type out; index 3 writes "3".
            if (adData.getAdnSortIndex() > 0) {
                statEvent.putString("scale_type", String.valueOf(adData.getAdnSortIndex()));
            }
            appendAdContent(statEvent, adData);
        }

        return statEvent;
    }


    /**
     * Adds the ad's video URL, URL-encoded as UTF-8 so it fits in one string field; for example, a
     * space becomes +. A null or empty URL, or a failed encode, leaves ad_content unset.
     */
    private void appendAdContent(@NonNull StatEvent statEvent, @NonNull AdnProduct adData) {
        String videoUrl = adData.getVideoUrl();

        if (videoUrl != null && videoUrl.length() > 0) {
            String encode = null;
            try {
                encode = URLEncoder.encode(videoUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (encode != null) {
                statEvent.putString("ad_content", encode);
            }
        }
    }

}
