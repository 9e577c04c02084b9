package net.jalvovia;

/** The Java handlers the SDK's native layer calls back into. */
public final class HandlerTable {

    private HandlerTable() {
    }

    /** One handler: {@code num} is the op, {@code style}/{@code target}/{@code object} its arguments. */
    public abstract static class ProxyHandler {
        public abstract Object invoke(int num, long style, String target, Object object) throws Throwable;
    }
}
