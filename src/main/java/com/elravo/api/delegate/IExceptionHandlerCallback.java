package com.elravo.api.delegate;

import java.util.List;

/** The host's side of the SDK's crash handling: whether its splash shows, and the caches a crash must clear. */
public interface IExceptionHandlerCallback {
    List<String> tobeClearedCaches();

    boolean isSplashShowing();
}
