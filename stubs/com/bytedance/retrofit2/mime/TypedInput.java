// Stand-in for ByteDance TTNet's com.bytedance.retrofit2.mime.TypedInput (not served by any registry).
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.InputStream;

/** A body that can be read as a stream. */
public interface TypedInput {
    InputStream in() throws IOException;
}
