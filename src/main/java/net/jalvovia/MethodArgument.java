package net.jalvovia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/** A value handed back to the native layer: as it is for a synchronous call, as a snapshot for an asynchronous one. */
final class MethodArgument {

    private final Object value;

    private MethodArgument(Object value) {
        this.value = value;
    }

    static MethodArgument of(Object value) {
        return new MethodArgument(value);
    }

    Object getSyncValue() {
        return value;
    }

    /** An asynchronous reader sees the value later: a collection is copied so later changes don't reach it. */
    Object getAsyncValue() {
        if (value instanceof Collection) {
            return Collections.unmodifiableList(new ArrayList<>((Collection<?>) value));
        }
        return value;
    }
}
