/*
 * Turns the outcome of an adn's initialization into a single call to resultCallback, with either
 * the adn or null. On success it first asks AdnBlockManager whether sending is blocked for adnId.
 * If it is, a second asynchronous checkAdnBlocked call decides the outcome, and that outcome is
 * moved back to the main thread when success() was entered there. Delivering the adn always ends
 * the tracer child span first. A blocked adn or a failed init instead reports a code with the adn
 * id string and placement id, then passes null.
 */
package com.elravo.sdk.business.adn;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.util.AdnInitCallback;
import com.elravo.sdk.util.ThreadUtil;

final class A2Closure6 implements AdnInitCallback {

    final int adnId;
    final AdTask adTask;
    final AdnInfo adnInfo;
    final String parentSpan;
    final String childSpan;
    final AdnCreator.AdnCreateCallback resultCallback;
    final BaseAdn adn;

    A2Closure6(int adnId, AdTask adTask, AdnInfo adnInfo, String parentSpan, String childSpan, AdnCreator.AdnCreateCallback resultCallback, BaseAdn adn) {
        this.adnId = adnId;
        this.adTask = adTask;
        this.adnInfo = adnInfo;
        this.parentSpan = parentSpan;
        this.childSpan = childSpan;
        this.resultCallback = resultCallback;
        this.adn = adn;
    }

    @Override
    public void success() {
        if (AdnBlockManager.getInstance().isSendBlocked(this.adnId)) {
            // This is read before the asynchronous check so the callback knows which thread
            // started it, since the callback may come back on another thread.
            final boolean isMain = ThreadUtil.isMainThread();
            AdnBlockManager.getInstance().checkAdnBlocked(this.adTask, this.adnInfo, new AdnBlockManager.BlockResultCallback() {
                @Override
                public void onResult(final boolean isSendBlocked) {
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Only the answer from checkAdnBlocked decides here. If it returns
                            // false, the adn is still delivered even though isSendBlocked(adnId)
                            // was true.
                            if (!isSendBlocked) {
                                adTask.getTracer().endAsChild(parentSpan, childSpan, null);
                                resultCallback.onAdnCreated(adn);
                            } else {
                                adTask.report(68, new String[]{adnInfo.getAdnIdString(), adnInfo.getPlacementId()});
                                resultCallback.onAdnCreated(null);
                            }
                        }
                    };
                    // Deliver the result on the main thread when the check was started there
                    if (isMain) {
                        // If the callback already came back on the main thread, the result runs
                        // inline instead of being posted.
                        if (ThreadUtil.isMainThread()) {
                            runnable.run();
                        } else {
                            ThreadUtil.postToMainThread(2, new Runnable() {
                                @Override
                                public void run() {
                                    runnable.run();
                                }
                            });
                        }
                    } else {
                        // A check started off the main thread delivers on whatever thread the
                        // callback uses.
                        runnable.run();
                    }
                }
            });
        } else {
            // When nothing is blocked, there is no extra check: the span is closed and the adn
            // delivered synchronously.
            this.adTask.getTracer().endAsChild(this.parentSpan, this.childSpan, null);
            this.resultCallback.onAdnCreated(this.adn);
        }

    }

    @Override
    public void error(int code, String msg) {
        RunLog.e("ADNCreator", "Init error on adn: %d, msg: %s", this.adnId, msg);
        // Code 69 is sent with the adn id string and placement id, and then resultCallback
        // receives null, so init errors also produce a result.
        this.adTask.report(69, new String[]{this.adnInfo.getAdnIdString(), this.adnInfo.getPlacementId()});
        this.resultCallback.onAdnCreated(null);
    }
}
