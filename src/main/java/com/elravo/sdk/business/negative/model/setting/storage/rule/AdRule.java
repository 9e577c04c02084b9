/*
 * Rule that targets one ad source: its type and name are constants, and its source id is the
 * adSource string from the dislike parameters.
 */
package com.elravo.sdk.business.negative.model.setting.storage.rule;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.negative.constant.RuleConstants;
import com.elravo.sdk.business.negative.model.setting.storage.bean.DislikeParams;

public class AdRule extends BaseRule {

    public AdRule(@NonNull DislikeParams dislikeParams) {
        super(dislikeParams);
    }

    @NonNull
    @Override
    public String getRuleType() {
        return RuleConstants.RuleTypes.AD_TYPE;
    }

    @NonNull
    @Override
    public String getRuleName() {
        return "rule_ad";
    }

    @NonNull
    @Override
    public String buildUniqueKey() {
        // The key is scene-adSource-currentMillis-effectiveTime. For example, scene feed, source
        // abc and effectiveTime 3600 give feed-abc-<millis>-3600, and a null adSource is appended
        // as the text null.
        return new StringBuilder().append(getSceneKey()).append("-")
                .append(dislikeParams.adSource).append("-")
                .append(System.currentTimeMillis()).append("-")
                .append(dislikeParams.effectiveTime)
                .toString();
    }

    @Nullable
    @Override
    public String getSourceId() {
        return dislikeParams.adSource;
    }
}
