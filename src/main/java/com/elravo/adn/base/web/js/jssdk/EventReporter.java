package com.elravo.adn.base.web.js.jssdk;

/** Sends the result of one call back to the page that made it (now or later). */
public interface EventReporter {

    void report(JSApiResult result);
}
