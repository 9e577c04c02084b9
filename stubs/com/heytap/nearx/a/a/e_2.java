/*
 * Stand-in for OPPO's fork of Square Wire (com.heytap.nearx.a.a.*): encodes and decodes one type (Wire's
 * ProtoAdapter). a(value) is the encoded size, a(writer, value) encodes, a(reader) decodes; the two-argument
 * a(tag, value) / three-argument a(writer, tag, value) do the same for a field with its tag. c is bool, d int32,
 * p string.
 */
package com.heytap.nearx.a.a;

import java.io.IOException;
import java.net.ProtocolException;

import okio.Buffer;
import okio.ByteString;

public abstract class e_2<E> {

    public static final e_2<Boolean> c = new e_2<Boolean>(a_2.VARINT, Boolean.class) {
        @Override
        public int a(Boolean value) {
            return 1;
        }

        @Override
        public void a(g_2 writer, Boolean value) {
            writer.writeVarint32(value ? 1 : 0);
        }

        @Override
        public Boolean a(f_2 reader) throws IOException {
            int value = reader.readVarint32();
            if (value == 0) return Boolean.FALSE;
            if (value == 1) return Boolean.TRUE;
            throw new ProtocolException(String.format("Invalid boolean value 0x%02x", value));
        }
    };

    public static final e_2<Integer> d = new e_2<Integer>(a_2.VARINT, Integer.class) {
        @Override
        public int a(Integer value) {
            return value >= 0 ? g_2.varint32Size(value) : 10;
        }

        @Override
        public void a(g_2 writer, Integer value) {
            if (value >= 0) {
                writer.writeVarint32(value);
            } else {
                writer.writeVarint64(value);
            }
        }

        @Override
        public Integer a(f_2 reader) throws IOException {
            return reader.readVarint32();
        }
    };

    public static final e_2<String> p = new e_2<String>(a_2.LENGTH_DELIMITED, String.class) {
        @Override
        public int a(String value) {
            return (int) okio.Utf8.size(value);
        }

        @Override
        public void a(g_2 writer, String value) {
            writer.writeString(value);
        }

        @Override
        public String a(f_2 reader) throws IOException {
            return reader.readString();
        }
    };

    static final e_2<Long> UINT64 = new e_2<Long>(a_2.VARINT, Long.class) {
        @Override
        public int a(Long value) {
            return g_2.varint64Size(value);
        }

        @Override
        public void a(g_2 writer, Long value) {
            writer.writeVarint64(value);
        }

        @Override
        public Long a(f_2 reader) throws IOException {
            return reader.readVarint64();
        }
    };

    static final e_2<Integer> FIXED32 = new e_2<Integer>(a_2.FIXED32, Integer.class) {
        @Override
        public int a(Integer value) {
            return 4;
        }

        @Override
        public void a(g_2 writer, Integer value) {
            writer.writeFixed32(value);
        }

        @Override
        public Integer a(f_2 reader) throws IOException {
            return reader.readFixed32();
        }
    };

    static final e_2<Long> FIXED64 = new e_2<Long>(a_2.FIXED64, Long.class) {
        @Override
        public int a(Long value) {
            return 8;
        }

        @Override
        public void a(g_2 writer, Long value) {
            writer.writeFixed64(value);
        }

        @Override
        public Long a(f_2 reader) throws IOException {
            return reader.readFixed64();
        }
    };

    static final e_2<ByteString> BYTES = new e_2<ByteString>(a_2.LENGTH_DELIMITED, ByteString.class) {
        @Override
        public int a(ByteString value) {
            return value.size();
        }

        @Override
        public void a(g_2 writer, ByteString value) throws IOException {
            writer.a(value);
        }

        @Override
        public ByteString a(f_2 reader) throws IOException {
            return reader.readBytes();
        }
    };

    private final a_2 fieldEncoding;

    public e_2(a_2 fieldEncoding, Class<?> javaType) {
        this.fieldEncoding = fieldEncoding;
    }

    public abstract int a(E value);

    public abstract void a(g_2 writer, E value) throws IOException;

    public abstract E a(f_2 reader) throws IOException;

    /** Encoded size of the field with its tag. */
    public int a(int tag, E value) {
        if (value == null) {
            return 0;
        }
        int size = a(value);
        if (fieldEncoding == a_2.LENGTH_DELIMITED) {
            size += g_2.varint32Size(size);
        }
        return size + g_2.varint32Size(tag << 3);
    }

    /** Encodes the field with its tag. */
    public void a(g_2 writer, int tag, E value) throws IOException {
        if (value == null) {
            return;
        }
        writer.writeTag(tag, fieldEncoding);
        if (fieldEncoding == a_2.LENGTH_DELIMITED) {
            writer.writeVarint32(a(value));
        }
        a(writer, value);
    }

    public final byte[] encode(E value) throws IOException {
        Buffer buffer = new Buffer();
        a(new g_2(buffer), value);
        return buffer.readByteArray();
    }

    public final E decode(byte[] bytes) throws IOException {
        return a(new f_2(bytes));
    }
}
