/*
 * Turns DislikeParams into a rule storage by disLikeId: 1 builds an AdRule, 2 an AdnRule and 3 an
 * AllRule, each wrapped in a new ConfigStorage bound to the engine. Nothing is cached, so each
 * save or check builds a fresh rule and rereads the file.
 */
package com.elravo.sdk.business.negative.model.setting.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.negative.model.setting.storage.bean.DislikeParams;
import com.elravo.sdk.business.negative.model.setting.storage.rule.AdRule;
import com.elravo.sdk.business.negative.model.setting.storage.rule.AdnRule;
import com.elravo.sdk.business.negative.model.setting.storage.rule.AllRule;
import com.elravo.sdk.business.negative.model.setting.storage.rule.BaseRule;

public class RuleStorageRouter {
    @NonNull
    private final AdEngine mAdContext;

    public RuleStorageRouter(@NonNull AdEngine mAdContext) {
        this.mAdContext = mAdContext;
    }

    @Nullable
    private RuleStorage createRule(@NonNull DislikeParams params) {
        BaseRule rule = null;
        switch (params.disLikeId) {
            case 1:
                rule = new AdRule(params);
                break;
            case 2:
                rule = new AdnRule(params);
                break;
            case 3:
                rule = new AllRule(params);
                break;
            default:
                break;
        }

        // Any other id, including the 0 from a demoted dislike, yields null, so saveRule does
        // nothing and isForbidden returns false.
        if (rule == null) {
            return null;
        }
        RuleStorage ruleStorage = new ConfigStorage<>(mAdContext, rule);
        return ruleStorage;
    }

    public void saveRule(@NonNull DislikeParams params) {
        RuleStorage ruleStorage = createRule(params);
        if (ruleStorage != null) {
            ruleStorage.saveRule();
        }
    }

    public boolean isForbidden(@NonNull DislikeParams params) {
        RuleStorage ruleStorage = createRule(params);
        if (ruleStorage != null) {
            return ruleStorage.isForbidden();
        }

        return false;
    }
}
