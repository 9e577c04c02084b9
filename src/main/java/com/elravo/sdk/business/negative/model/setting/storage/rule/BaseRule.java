/*
 * Base of the rule kinds: it keeps the dislike parameters and derives the scene key that every
 * subclass puts first in its unique key. Type, name, key and source id are left to subclasses.
 */
package com.elravo.sdk.business.negative.model.setting.storage.rule;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.negative.model.setting.storage.bean.DislikeParams;

public abstract class BaseRule {

    @NonNull
    protected DislikeParams dislikeParams;

    public BaseRule(@NonNull DislikeParams dislikeParams) {
        this.dislikeParams = dislikeParams;
    }

    public @NonNull String getSceneKey() {
        AdTask adTask = dislikeParams.adTask;
        // Empty when there is no task, and a non-null task must carry request info with a scene.
        return adTask == null ? "" : adTask.getRequestInfo().scene.getKey();
    }

    @NonNull
    public abstract String getRuleType();

    @NonNull
    public abstract String getRuleName();

    @NonNull
    public abstract String buildUniqueKey();

    @Nullable
    public abstract String getSourceId();
}
