/*
 * Catch-all rule not tied to one source: the constant rule_all stands in for the source both in
 * the key and as the source id, so all instances share that id.
 */
package com.elravo.sdk.business.negative.model.setting.storage.rule;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.negative.constant.RuleConstants;
import com.elravo.sdk.business.negative.model.setting.storage.bean.DislikeParams;

public class AllRule extends BaseRule {

    public AllRule(@NonNull DislikeParams dislikeParams) {
        super(dislikeParams);
    }

    @NonNull
    @Override
    public String getRuleType() {
        return RuleConstants.RuleTypes.ALL_TYPE;
    }

    @NonNull
    @Override
    public String getRuleName() {
        return "rule_all";
    }

    @NonNull
    @Override
    public String buildUniqueKey() {
        // Example: scene feed and effectiveTime 600 give feed-rule_all-<millis>-600, and without a
        // task the key starts with a dash.
        return new StringBuilder().append(getSceneKey()).append("-")
                .append("rule_all").append("-")
                .append(System.currentTimeMillis()).append("-")
                .append(dislikeParams.effectiveTime)
                .toString();
    }

    @Nullable
    @Override
    public String getSourceId() {
        return "rule_all";
    }
}
