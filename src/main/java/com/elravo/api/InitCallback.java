package com.elravo.api;

/** The end of the SDK's start. */
public interface InitCallback {
    void success();

    void fail();
}
