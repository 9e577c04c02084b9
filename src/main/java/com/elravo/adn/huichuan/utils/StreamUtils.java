package com.elravo.adn.huichuan.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * 按 Content-Length 读取：读满 contentLength 字节即视为结束；长度未知（< 0）时原样返回
     */
    public static InputStream wrap(InputStream in, final int contentLength) {
        if (in == null || contentLength < 0) {
            return in;
        }
        return new FilterInputStream(in) {
            private int remaining = contentLength;

            @Override
            public int read() throws IOException {
                if (remaining <= 0) {
                    return -1;
                }
                int b = super.read();
                if (b >= 0) {
                    remaining--;
                }
                return b;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                if (remaining <= 0) {
                    return -1;
                }
                int n = super.read(buffer, offset, Math.min(length, remaining));
                if (n > 0) {
                    remaining -= n;
                }
                return n;
            }

            @Override
            public int available() throws IOException {
                return Math.min(super.available(), remaining);
            }
        };
    }
}
