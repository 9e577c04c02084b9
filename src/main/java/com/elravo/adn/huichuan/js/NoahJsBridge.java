/*
 * Configures the shared JsSdkManager once, lazily, through a holder-class singleton. Building the
 * instance installs a page policy that admits only https URLs and an executor that routes work to
 * ThreadUtil, then binds a set of action names to one handler factory. Callers fetch the instance
 * and attach each web-side interface, after which the bridge can dispatch those actions to
 * NoahJsApiHandler.
 */
package com.elravo.adn.huichuan.js;

import com.elravo.adn.base.web.js.jssdk.IJsApiInterface;
import com.elravo.adn.base.web.js.jssdk.JsApiRequest;
import com.elravo.adn.base.web.js.jssdk.JsSdkManager;
import com.elravo.adn.base.web.js.jssdk.JsSecurityPolicy;
import com.elravo.adn.base.web.js.jssdk.JsThreadExecutor;
import com.elravo.adn.base.web.js.jssdk.handler.JsApiHandler;
import com.elravo.adn.base.web.js.jssdk.handler.JsApiHandlerFactory;
import com.elravo.sdk.util.ThreadUtil;

public class NoahJsBridge {

    /**
     * The first call loads InstanceHolder, whose static initializer runs the private constructor
     * once; JVM class initialization makes this lazy and thread-safe.
     */
    public static NoahJsBridge getInstance() {
        return NoahJsBridge.InstanceHolder.INSTANCE;
    }

    private void registerMethods() {
        final String[] methods = {
                "biz.share",
                "base.copyToClipboard",
                "account.getLoginMaskPhone",
                "account.getPhoneLoginToken",
                "noah.notifyPhoneCommit",
                "biz.isSupportUCLink",
                "biz.ucparams",
                "biz.triggerSendBottomMarginUpdateEvent",
                "noah.subscribeApp",
        };

        // Every name in the array shares this factory, which builds a new NoahJsApiHandler on each
        // create call.
        JsSdkManager.getInstance().registerHandlers(methods, new JsApiHandlerFactory() {
            @Override
            public JsApiHandler create() {
                return new NoahJsApiHandler();
            }
        });
    }

    public JsApiRequest attachJsApi(IJsApiInterface iJsApiInterface) {
        // The interface's own hashCode is passed as the second argument, so that value depends on
        // the object's hashCode implementation.
        return JsSdkManager.getInstance().attach(iJsApiInterface,iJsApiInterface.hashCode());
    }

    private NoahJsBridge() {
        JsSdkManager.getInstance().setSecurityPolicy(new JsSecurityPolicy() {

            @Override
            public boolean isAllowedPage(String url, String pageParams, String clientParams) {
                return url != null && url.startsWith("https://");
            }

            @Override
            public boolean isAllowedAction(String action, String pageParams, String clientParams) {
                return true;
            }

            @Override
            public boolean isAllowedScheme(String scheme){
                return true;
            }
        });

        JsSdkManager.getInstance().setThreadExecutor(new JsThreadExecutor() {
            @Override
            public void runOnMainThread(Runnable r) {
                ThreadUtil.postTask(2, r);
            }

            @Override
            public void execute(Runnable r) {
                ThreadUtil.execute(r);
            }

            @Override
            public void executeDelayed(Runnable r,long delayMs){
                ThreadUtil.postTaskDelayed(0, r, delayMs);
            }
        });

        // 向bridge注册方法
        registerMethods();
    }

    private static class InstanceHolder {
        private static final NoahJsBridge INSTANCE = new NoahJsBridge();
    }
}
