package com.elravo.api.delegate;

/** The result of a gif load; true means the listener handled it. */
public interface IGlidLoaderListener {

    boolean onResourceReady();

    boolean onLoadFailed();
}
