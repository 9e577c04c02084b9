package com.elravo.api;

/** The DAI module as a dynamically loaded service. */
public interface INoahDAIService {
    void init();
}
