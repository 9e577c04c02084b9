/*
 * Outcome of a confirmation prompt: confirmed, or dismissed without confirming.
 */
package app.request;

public interface ConfirmListener {
    void onConfirm();
    void onDismiss();
}
