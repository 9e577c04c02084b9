/*
 * Stand-in for OPPO's fork of Square Wire (com.heytap.nearx.a.a.*): reads protobuf wire data (Wire's ProtoReader):
 * a() begins a message, b() gives the next tag (-1 at its end), c() the wire type of that tag, a(token) ends it.
 */
package com.heytap.nearx.a.a;

import java.io.EOFException;
import java.io.IOException;
import java.net.ProtocolException;
import java.nio.charset.StandardCharsets;

import okio.ByteString;

public final class f_2 {

    private static final int STATE_VARINT = 0;
    private static final int STATE_FIXED64 = 1;
    private static final int STATE_LENGTH_DELIMITED = 2;
    private static final int STATE_START_GROUP = 3;
    private static final int STATE_END_GROUP = 4;
    private static final int STATE_FIXED32 = 5;
    private static final int STATE_TAG = 6;

    private final byte[] data;
    private int pos;
    private long limit;
    private long pushedLimit = -1;
    private int state = STATE_LENGTH_DELIMITED;
    private int depth;
    private a_2 nextFieldEncoding;

    public f_2(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    /** Begins a message; the token goes back to a(long) at its end. */
    public long a() throws IOException {
        if (state != STATE_LENGTH_DELIMITED) {
            throw new IllegalStateException("Unexpected call to beginMessage()");
        }
        if (++depth > 65) {
            throw new IOException("Wire recursion limit exceeded");
        }
        long token = pushedLimit;
        pushedLimit = -1;
        state = STATE_TAG;
        return token;
    }

    /** Ends the message begun with the token. */
    public void a(long token) throws IOException {
        if (state != STATE_TAG) {
            throw new IllegalStateException("Unexpected call to endMessage()");
        }
        if (--depth < 0 || pushedLimit != -1) {
            throw new IllegalStateException("No corresponding call to beginMessage()");
        }
        if (pos != limit && depth != 0) {
            throw new IOException("Expected to end at " + limit + " but was " + pos);
        }
        limit = token;
    }

    /** The next field's tag, or -1 at the end of the message. */
    public int b() throws IOException {
        if (state != STATE_TAG) {
            throw new IllegalStateException("Unexpected call to nextTag()");
        }
        while (pos < limit) {
            int tagAndEncoding = readVarint32Raw();
            if (tagAndEncoding == 0) {
                throw new ProtocolException("Unexpected tag 0");
            }
            int tag = tagAndEncoding >>> 3;
            switch (tagAndEncoding & 0x7) {
                case STATE_START_GROUP:
                    skipGroup(tag);
                    continue;
                case STATE_END_GROUP:
                    throw new ProtocolException("Unexpected end group");
                case STATE_LENGTH_DELIMITED:
                    nextFieldEncoding = a_2.LENGTH_DELIMITED;
                    state = STATE_LENGTH_DELIMITED;
                    int length = readVarint32Raw();
                    if (length < 0) {
                        throw new ProtocolException("Negative length: " + length);
                    }
                    pushedLimit = limit;
                    limit = pos + (long) length;
                    if (limit > pushedLimit) {
                        throw new EOFException();
                    }
                    return tag;
                case STATE_VARINT:
                    nextFieldEncoding = a_2.VARINT;
                    state = STATE_VARINT;
                    return tag;
                case STATE_FIXED64:
                    nextFieldEncoding = a_2.FIXED64;
                    state = STATE_FIXED64;
                    return tag;
                case STATE_FIXED32:
                    nextFieldEncoding = a_2.FIXED32;
                    state = STATE_FIXED32;
                    return tag;
                default:
                    throw new ProtocolException("Unexpected field encoding: " + (tagAndEncoding & 0x7));
            }
        }
        return -1;
    }

    /** The wire type of the field whose tag b() gave. */
    public a_2 c() {
        return nextFieldEncoding;
    }

    private void skipGroup(int expectedEndTag) throws IOException {
        while (pos < limit) {
            int tagAndEncoding = readVarint32Raw();
            int tag = tagAndEncoding >>> 3;
            switch (tagAndEncoding & 0x7) {
                case STATE_START_GROUP:
                    skipGroup(tag);
                    break;
                case STATE_END_GROUP:
                    if (tag == expectedEndTag) {
                        return;
                    }
                    throw new ProtocolException("Unexpected end group");
                case STATE_LENGTH_DELIMITED:
                    skip(readVarint32Raw());
                    break;
                case STATE_VARINT:
                    readVarint64Raw();
                    break;
                case STATE_FIXED64:
                    skip(8);
                    break;
                case STATE_FIXED32:
                    skip(4);
                    break;
                default:
                    throw new ProtocolException("Unexpected field encoding: " + (tagAndEncoding & 0x7));
            }
        }
        throw new EOFException();
    }

    private void skip(int count) throws IOException {
        require(count);
        pos += count;
    }

    private void require(int count) throws EOFException {
        if (count < 0 || pos + (long) count > Math.min(limit, data.length)) {
            throw new EOFException();
        }
    }

    private int readVarint32Raw() throws IOException {
        return (int) readVarint64Raw();
    }

    private long readVarint64Raw() throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            require(1);
            byte b = data[pos++];
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new ProtocolException("WireInput encountered a malformed varint");
    }

    private void expect(int expectedState) {
        if (state != expectedState) {
            throw new IllegalStateException("Expected wire type " + expectedState + " but was " + state);
        }
        state = STATE_TAG;
    }

    int readVarint32() throws IOException {
        expect(STATE_VARINT);
        return readVarint32Raw();
    }

    long readVarint64() throws IOException {
        expect(STATE_VARINT);
        return readVarint64Raw();
    }

    int readFixed32() throws IOException {
        expect(STATE_FIXED32);
        require(4);
        int value = (data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8 | (data[pos + 2] & 0xff) << 16 | (data[pos + 3] & 0xff) << 24;
        pos += 4;
        return value;
    }

    long readFixed64() throws IOException {
        expect(STATE_FIXED64);
        require(8);
        long value = 0;
        for (int i = 7; i >= 0; i--) {
            value = (value << 8) | (data[pos + i] & 0xff);
        }
        pos += 8;
        return value;
    }

    ByteString readBytes() throws IOException {
        int count = beforeLengthDelimitedScalar();
        ByteString bytes = ByteString.of(data, pos, count);
        pos += count;
        return bytes;
    }

    String readString() throws IOException {
        int count = beforeLengthDelimitedScalar();
        String value = new String(data, pos, count, StandardCharsets.UTF_8);
        pos += count;
        return value;
    }

    private int beforeLengthDelimitedScalar() throws IOException {
        if (state != STATE_LENGTH_DELIMITED) {
            throw new ProtocolException("Expected LENGTH_DELIMITED but was " + state);
        }
        int count = (int) (limit - pos);
        require(count);
        state = STATE_TAG;
        limit = pushedLimit;
        pushedLimit = -1;
        return count;
    }
}
