package net.jalvovia;

import java.nio.charset.StandardCharsets;

import codec.StringDecoder;

/** The security SDK's native entry: one call with an operation code; op {@link #OP_DECRYPT_STRING} decrypts a string. */
public final class NativeBridge {

    /** Decrypts the byte[] data with the String argument as key; the same decoding as {@link StringDecoder}. */
    static final int OP_DECRYPT_STRING = 16777217;

    private NativeBridge() {
    }

    public static Object call(int op, int flags, long handle, String key, Object data) {
        if (op == OP_DECRYPT_STRING) {
            return StringDecoder.decode((byte[]) data, key == null ? null : key.getBytes(StandardCharsets.UTF_8));
        }
        throw new IllegalArgumentException("unknown native op " + op);
    }
}
