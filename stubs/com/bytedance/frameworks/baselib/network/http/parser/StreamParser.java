// Stand-in for ByteDance TTNet's com.bytedance.frameworks.baselib.network.http.parser.StreamParser (not served by any registry).
package com.bytedance.frameworks.baselib.network.http.parser;

import java.io.Closeable;

public final class StreamParser {
    private StreamParser() {
    }

    /** Closes quietly; null is allowed. */
    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
