/*
 * Stand-in for OPPO's fork of Square Wire (com.heytap.nearx.a.a.*): writes protobuf wire data (Wire's ProtoWriter).
 */
package com.heytap.nearx.a.a;

import java.io.IOException;

import okio.Buffer;
import okio.ByteString;

public final class g_2 {

    private final Buffer sink;

    public g_2(Buffer sink) {
        this.sink = sink;
    }

    /** Writes raw bytes. */
    public void a(ByteString bytes) throws IOException {
        sink.write(bytes);
    }

    void writeTag(int tag, a_2 fieldEncoding) {
        writeVarint32((tag << 3) | fieldEncoding.value);
    }

    void writeVarint32(int value) {
        while ((value & ~0x7F) != 0) {
            sink.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        sink.writeByte(value);
    }

    void writeVarint64(long value) {
        while ((value & ~0x7FL) != 0) {
            sink.writeByte((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        sink.writeByte((int) value);
    }

    void writeFixed32(int value) {
        sink.writeIntLe(value);
    }

    void writeFixed64(long value) {
        sink.writeLongLe(value);
    }

    void writeString(String value) {
        sink.writeUtf8(value);
    }

    static int varint32Size(int value) {
        if ((value & (0xffffffff << 7)) == 0) return 1;
        if ((value & (0xffffffff << 14)) == 0) return 2;
        if ((value & (0xffffffff << 21)) == 0) return 3;
        if ((value & (0xffffffff << 28)) == 0) return 4;
        return 5;
    }

    static int varint64Size(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }
}
