package com.elravo.adn.base.net;

/** The answer to one ad request: the parsed result, or the failure; both with the caller's id. */
public interface RequestCallback<T> {

    void onSuccess(T result, String extra);

    void onFailure(Throwable error, String extra);
}
