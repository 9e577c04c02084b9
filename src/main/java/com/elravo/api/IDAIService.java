package com.elravo.api;

import java.util.Map;

/** The on-device model runner: whether a model is registered, and a run of it on input params. */
public interface IDAIService {
    boolean isModelRegistered(String modelName);

    void runCompute(String modelName, Map<String, Object> input, IDAICallback callback);
}
