package com.ixtavio.mobad.service;

/**
 * SDK 服务核心（单例）
 */
public class ServiceCore {

    private static final ServiceCore INSTANCE = new ServiceCore();

    private ServiceCore() {
    }

    public static ServiceCore get() {
        return INSTANCE;
    }
}
