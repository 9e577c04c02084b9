/*
 * Delivers loaded data of type T and, separately, a final integer code.
 */
package app.request;

public interface FinishLoadCallback<T> {

    void onLoad(T data);

    void onFinish(int code);
}
