package com.elravo.sdk.business.dai;

/** The DAI module's exload (insurance distribution) mode from its config. */
public interface DAIExloadConfig {
    int getExloadMode();
}
