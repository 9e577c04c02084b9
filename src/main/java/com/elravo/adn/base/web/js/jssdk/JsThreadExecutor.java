package com.elravo.adn.base.web.js.jssdk;

/** The threads the JS SDK runs its handlers on. */
public interface JsThreadExecutor {

    void runOnMainThread(Runnable r);

    void execute(Runnable r);

    void executeDelayed(Runnable r, long delayMs);
}
