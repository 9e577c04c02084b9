package com.elravo.api;

import java.util.Map;

/** The result of a DAI model run. */
public interface IDAICallback {
    void onResult(String modelName, boolean success, Map<String, Object> outData);
}
