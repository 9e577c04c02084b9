package com.ixtavio.mobad.template;

/**
 * SDK 提供的模板文件：按模板地址取到本地模板目录
 */
public interface TemplateProvider {

    void loadTemplate(String url, LoadCallback callback);

    interface LoadCallback {
        void onResult(boolean success, String path);
    }
}
