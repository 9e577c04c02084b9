package com.elravo.common;

/** The result of opening a simple native ad's schema (a Boolean true when it opened). */
public interface INativeSimpleAdSchemaCallback {
    void result(Object result);
}
