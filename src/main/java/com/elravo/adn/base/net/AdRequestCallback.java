package com.elravo.adn.base.net;

/** {@link RequestCallback} as the ad loaders name it. */
public interface AdRequestCallback<T> extends RequestCallback<T> {
}
