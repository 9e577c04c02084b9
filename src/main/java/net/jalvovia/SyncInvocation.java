/*
 * Proxy handler that ignores its arguments and returns the synchronous value built from the
 * privacy filter list's configuration.
 */
package net.jalvovia;

final class SyncInvocation extends HandlerTable.ProxyHandler {

    @Override
    public Object invoke(int num, long style, String target, Object object) throws Throwable {
        Object pri = MethodArgument.of(PrivacyFilterList.getInstance().getConfig()).getSyncValue();
        return pri;
    }
}
