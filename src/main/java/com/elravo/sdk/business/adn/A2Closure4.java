/*
 * Waits for an adn's dependencies to finish loading, then either creates the adn through
 * AdnCreator or passes null to resultCallback. The creation step is wrapped in a Runnable. That
 * Runnable is posted to dependencyQueue when a queue is given and AdnCreator.access$6800 returns
 * false. Otherwise it runs at once on the thread that called loadDependComplete.
 */
package com.elravo.sdk.business.adn;

import com.elravo.api.ISdkCreateAdnNotify;
import com.elravo.logger.NHLogger;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.util.AdnTaskGroup;

final class A2Closure4 implements ISdkCreateAdnNotify.ILoadAdnDependResult {

    final AdnInfo adnInfo;
    final AdTask adTask;
    final AdnCreator.AdnCreateCallback createCallback;
    final AdnCreator.AdnCreateCallback resultCallback;
    final int adnId;
    final String adnName;
    final AdnTaskGroup dependencyQueue;

    A2Closure4(AdnInfo adnInfo, AdTask adTask, AdnCreator.AdnCreateCallback createCallback, AdnCreator.AdnCreateCallback resultCallback, int adnId, String adnName, AdnTaskGroup dependencyQueue) {
        this.adnInfo = adnInfo;
        this.adTask = adTask;
        this.createCallback = createCallback;
        this.resultCallback = resultCallback;
        this.adnId = adnId;
        this.adnName = adnName;
        this.dependencyQueue = dependencyQueue;
    }

    @Override
    public void loadDependComplete(final boolean loadFailed, final boolean canCreate) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Creation is tried only when loading did not fail and canCreate is true. Any
                // other pair, such as loadFailed false with canCreate false, takes the failure
                // branch.
                if (!loadFailed && canCreate) {
                    try {
                        AdnCreator.access$6600(adnInfo, adTask, createCallback);
                    } catch (Throwable e) {
                        // If creation throws, resultCallback gets null and the throwable goes to
                        // the exception logger, so the caller still receives a result.
                        resultCallback.onAdnCreated(null);
                        NHLogger.sendException(e);
                    }
                } else {
                    // Code 66 is sent with no arguments before the log line and the null result.
                    adTask.report(66, new String[0]);
                    RunLog.e("ADNCreator", "dependency not loaded: " + adnId + " " + adnName);
                    resultCallback.onAdnCreated(null);
                }
            }
        };
        // Queue the creation unless the dependency queue is absent or may be bypassed for this adn
        if (this.dependencyQueue != null && !AdnCreator.access$6800(this.adTask, this.adnId)) {
            this.dependencyQueue.post(runnable);
        } else {
            // Code 67 is reported only when a queue existed but was bypassed, not when no queue
            // was given.
            if (this.dependencyQueue != null) {
                this.adTask.report(67, new String[]{this.adnInfo.getAdnIdString(), this.adnInfo.getPlacementId()});
            }

            // In both bypass cases the Runnable runs synchronously on the current thread.
            runnable.run();
        }

    }
}
