package util;

/** A no-argument callback; callers invoke it as call(), onCall() or onCallback(). */
@FunctionalInterface
public interface Callback {
    void call();

    default void onCall() {
        call();
    }

    default void onCallback() {
        call();
    }
}
