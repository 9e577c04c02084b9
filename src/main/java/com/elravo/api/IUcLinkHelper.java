package com.elravo.api;

/** The host app's opener of "uclink://" links. */
public interface IUcLinkHelper {

    /** True when the host opened the url. */
    boolean externalOpenUrl(String url);

    void startUCLink(String from, String url);
}
