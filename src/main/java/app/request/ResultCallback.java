/*
 * Reports a boolean result, or a failure with a descriptive note.
 */
package app.request;

public interface ResultCallback {
    void onResult(boolean success);
    void onFailed(String note);
}
