/*
 * Plain holder for one dislike action, read by the rule classes: the ad source, task and network
 * info it concerns, plus numeric ids, an effective time and a demotion type.
 */
package com.elravo.sdk.business.negative.model.setting.storage.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;

public class DislikeParams {

    /**
     * A null task gives the rules an empty scene key, and a null adnInfo gives AdnRule a null
     * source id.
     */
    @Nullable
    public String adSource;
    @Nullable
    public AdTask adTask;
    @Nullable
    public AdnInfo adnInfo;
    public int disLikeId;
    public int adnId;
    public long effectiveTime;
    public int demotionType;

    @NonNull
    @Override
    public String toString() {
        return "DislikeParams{" +
                "adSource='" + adSource + '\'' +
                ", adTask=" + adTask +
                ", adnInfo=" + adnInfo +
                ", disLikeId=" + disLikeId +
                ", adnId=" + adnId +
                ", effectiveTime=" + effectiveTime +
                ", demotionType=" + demotionType +
                '}';
    }
}
