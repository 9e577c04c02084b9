package com.elravo.api.delegate;

/** The end of a gif load; true means the listener handled the result itself. */
public interface IGlidLoaderListener {

    boolean onResourceReady();

    boolean onLoadFailed();
}
