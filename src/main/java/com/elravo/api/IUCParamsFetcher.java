package com.elravo.api;

/** The host app's UC parameters ("k=v&k=v") for a landing page url. */
public interface IUCParamsFetcher {
    String getUCParams(String url, String params, boolean isHttps);
}
