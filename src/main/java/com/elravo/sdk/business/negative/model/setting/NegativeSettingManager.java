/*
 * Decides whether an ad, an ad network entry or a whole task is blocked by stored dislike rules,
 * and records user dislikes and quality complaints. Each check builds DislikeParams with a level
 * in disLikeId (1 for a single ad, 2 for an AdnInfo, 3 for the task) and asks RuleStorageRouter
 * whether a stored rule matches. It reports a block stat only when one does. Dislike clicks go the
 * other way: they report a stat and then save a rule through the same router, so later checks can
 * see it.
 */
package com.elravo.sdk.business.negative.model.setting;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.negative.NegativeFileStorage;
import com.elravo.sdk.business.negative.model.setting.stat.NegativeStatReporter;
import com.elravo.sdk.business.negative.model.setting.storage.RuleStorageRouter;
import com.elravo.sdk.business.negative.model.setting.storage.bean.DislikeParams;

import java.util.ArrayList;
import java.util.List;

public class NegativeSettingManager {

    @NonNull
    private final RuleStorageRouter ruleStorage;
    @NonNull
    private final NegativeStatReporter statReporter = new NegativeStatReporter();

    public NegativeSettingManager(@NonNull AdEngine adEngine) {
        ruleStorage = new RuleStorageRouter(adEngine);
    }

    public boolean isForbiddenAd(@NonNull BaseAdAdapter adAdapter) {
        DislikeParams params = new DislikeParams();
        params.disLikeId = 1;
        params.adTask = adAdapter.getAdTask();
        params.adSource = NegativeFileStorage.buildAdMd5(adAdapter);

        boolean forbiddenAd = ruleStorage.isForbidden(params);
        if (forbiddenAd) {
            // The rule id passed to the stat is the same number as disLikeId, so reports and
            // stored rules share one set of level numbers.
            statReporter.statAdBlock(adAdapter, 1);
        }
        return forbiddenAd;
    }


    public boolean isForbiddenAdn(@NonNull AdTask adTask, @NonNull AdnInfo mAdnInfo) {
        DislikeParams params = new DislikeParams();
        params.disLikeId = 2;
        params.adTask = adTask;
        params.adnInfo = mAdnInfo;

        boolean forbiddenAdn = ruleStorage.isForbidden(params);
        NegativeFileStorage.logNegative("isForbiddenAdn:" + forbiddenAdn);
        if (forbiddenAdn) {
            statReporter.statAdnBlock(adTask, mAdnInfo, 2);
        }
        return forbiddenAdn;
    }


    public boolean isForbiddenSdk(@NonNull AdTask adTask) {
        DislikeParams params = new DislikeParams();
        params.disLikeId = 3;
        params.adTask = adTask;

        boolean forbiddenSdk = ruleStorage.isForbidden(params);
        NegativeFileStorage.logNegative("isForbiddenSdk:" + forbiddenSdk);
        if (forbiddenSdk) {
            statReporter.statSdkBlock(adTask, 3);
        }
        return forbiddenSdk;
    }

    /**
     * 负反馈上报
     */
    public void onAdQualityClick(@NonNull BaseAdAdapter adAdapter, int category) {
        List<Integer> categoryList = new ArrayList<>();
        categoryList.add(category);
        // A single click carries no free-text feedback; the reporter writes an empty
        // negative_content for null.
        onAdQualityComplain(adAdapter, categoryList, null);
    }

    public void onAdQualityComplain(@NonNull BaseAdAdapter adAdapter,
                                    @Nullable List<Integer> categoryList, @Nullable String feedback) {
        //负反馈上报
        statReporter.statAdQuality(adAdapter, categoryList, feedback);
    }


    /**
     * Dislike回调处理
     */
    public void onDisLikeClick(@NonNull BaseAdAdapter adAdapter,
                               @NonNull DislikeParams dislikeParams) {

        int disLikeId = dislikeParams.disLikeId;
        //adSource 为空时单广告规则无法生效，按 demotionType 改写规则级别
        if (disLikeId == 1 && TextUtils.isEmpty(dislikeParams.adSource)) {
            // With no ad source a level-1 rule cannot match a single ad, so demotionType picks
            // another level. 0 maps to id 0, for which the router builds no rule, so nothing is
            // saved. 1 raises the rule to the ad network level 2. Any other value keeps level 1.
            switch (dislikeParams.demotionType) {
                case 0:
                    disLikeId = 0;
                    break;
                case 1:
                    disLikeId = 2;
                    break;
                default:
                    disLikeId = 1;
                    break;
            }
            // The rewritten id is reported here, not the requested one; for example, demotionType
            // 1 reports rule 2.
            statReporter.statDisLikeHackFail(adAdapter, disLikeId);
        } else {
            //负反馈上报
            statReporter.statDisLike(adAdapter, disLikeId);
        }

        //设置dislike，同时会生效
        dislikeParams.disLikeId = disLikeId;
        // The file is written on a background thread, so an isForbidden call right after this may
        // still read the old rules.
        ruleStorage.saveRule(dislikeParams);
    }
}
