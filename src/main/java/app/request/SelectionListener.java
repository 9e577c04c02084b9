/*
 * Reports the chosen item's index and text, or that selection was cancelled.
 */
package app.request;

public interface SelectionListener {

    void onSelected(int index, String selectText);

    void onCancel();
}
