/*
 * Rule that targets an ad network. The key uses the int adnId field while the source id is read
 * from adnInfo, so callers must fill both for the same network.
 */
package com.elravo.sdk.business.negative.model.setting.storage.rule;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.negative.constant.RuleConstants;
import com.elravo.sdk.business.negative.model.setting.storage.bean.DislikeParams;

public class AdnRule extends BaseRule {

    public AdnRule(@NonNull DislikeParams dislikeParams) {
        super(dislikeParams);
    }

    @NonNull
    @Override
    public String getRuleType() {
        return RuleConstants.RuleTypes.ADN_TYPE;
    }

    @NonNull
    @Override
    public String getRuleName() {
        return "rule_adn";
    }

    @NonNull
    @Override
    public String buildUniqueKey() {
        // An unset adnId appears as 0 in the key, and the millisecond time stamp separates keys
        // built at different moments.
        return new StringBuilder().append(getSceneKey()).append("-")
                .append(dislikeParams.adnId).append("-")
                .append(System.currentTimeMillis()).append("-")
                .append(dislikeParams.effectiveTime)
                .toString();
    }

    @Nullable
    @Override
    public String getSourceId() {
        AdnInfo adnInfo = dislikeParams.adnInfo;
        // Without adnInfo the source id is null rather than a string.
        return adnInfo == null ? null : String.valueOf(adnInfo.getAdnId());
    }
}
