package callback;

/**
 * A result callback in two shapes: the dialogs implement back(T); the remote checks implement
 * onSuccess(T) and onFailed(String). back(T) hands on to onSuccess(T).
 */
public interface ResultCallback<T> {
    default void back(T t) {
        onSuccess(t);
    }

    default void onSuccess(T t) {
    }

    default void onFailed(String msg) {
    }
}
