package util;

/** Hands a result back. */
@FunctionalInterface
public interface ResultCallback<T> {
    void back(T t);
}
