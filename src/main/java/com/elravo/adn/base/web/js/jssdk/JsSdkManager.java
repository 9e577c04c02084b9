package com.elravo.adn.base.web.js.jssdk;

import android.text.TextUtils;

import com.elravo.adn.base.web.js.jssdk.handler.JsApiHandler;
import com.elravo.adn.base.web.js.jssdk.handler.JsApiHandlerFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JS SDK: maps "module.method" names to the factories of their handlers, attaches pages and
 * dispatches each call of a page to a handler under the security policy, on the executor's main thread.
 */
public class JsSdkManager {

    private final Map<String, JsApiHandlerFactory> handlers = new ConcurrentHashMap<>();
    private volatile JsSecurityPolicy securityPolicy;
    private volatile JsThreadExecutor threadExecutor;

    public static JsSdkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void registerHandlers(String[] methods, JsApiHandlerFactory factory) {
        for (String method : methods) {
            handlers.put(method, factory);
        }
    }

    public void setSecurityPolicy(JsSecurityPolicy policy) {
        securityPolicy = policy;
    }

    public void setThreadExecutor(JsThreadExecutor executor) {
        threadExecutor = executor;
    }

    public JsApiRequest attach(IJsApiInterface page, int key) {
        return new JsApiRequest(page, key);
    }

    public boolean checkPermission(String method, String pageParams, String clientParams) {
        JsSecurityPolicy policy = securityPolicy;
        return policy == null || policy.isAllowedAction(method, pageParams, clientParams);
    }

    void dispatch(JsApiRequest request, final String method, String args, final int callbackId) {
        final IJsApiInterface page = request.getPage();
        final EventReporter reporter = new EventReporter() {
            @Override
            public void report(JSApiResult result) {
                page.onJsApiResult(callbackId, result.toJson(callbackId));
            }
        };
        final JsApiHandlerFactory factory = method == null ? null : handlers.get(method);
        if (factory == null) {
            reporter.report(new JSApiResult(JSApiResult.JsResultStatus.INVALID_METHOD, "unknown method: " + method));
            return;
        }
        final JSONObject json;
        try {
            json = TextUtils.isEmpty(args) ? new JSONObject() : new JSONObject(args);
        } catch (JSONException e) {
            reporter.report(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, e.getMessage()));
            return;
        }
        final String url = page.getUrl();
        Runnable call = new Runnable() {
            @Override
            public void run() {
                JsApiHandler handler = factory.create();
                JsSecurityPolicy policy = securityPolicy;
                if (!handler.shouldIntercept(method)
                        && ((policy != null && !policy.isAllowedPage(url, null, null)) || !handler.checkPermission(method, url, null))) {
                    reporter.report(new JSApiResult(JSApiResult.JsResultStatus.NO_PERMISSION, method));
                    return;
                }
                handler.execute(method, json, callbackId, url, reporter);
            }
        };
        JsThreadExecutor executor = threadExecutor;
        if (executor != null) {
            executor.runOnMainThread(call);
        } else {
            call.run();
        }
    }

    private static class InstanceHolder {
        private static final JsSdkManager INSTANCE = new JsSdkManager();
    }
}
