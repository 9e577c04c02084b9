/*
 * Mutable pair of success and failure counters with getters and setters, plus four int status
 * constants.
 */
package com.elravo.adn.huichuan.feedback;

public class FeedbackCounts {

    private int successCount;
    private int failCount;

    /**
     * The status values are not consecutive (none 0, success 1, retry 3, error 5), so compare
     * against these names rather than relying on order or adjacency.
     */
    public final static int STATUS_NONE = 0;
    public final static int STATUS_SUCCESS = 1;
    public final static int STATUS_RETRY = 3;
    public final static int STATUS_ERROR = 5;

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public FeedbackCounts(int successCount, int failCount) {
        this.successCount = successCount;
        this.failCount = failCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getFailCount() {
        return failCount;
    }
}
