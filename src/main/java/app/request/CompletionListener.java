/*
 * Single callback fired when some operation has finished.
 */
package app.request;

public interface CompletionListener {
    void onComplete();
}
