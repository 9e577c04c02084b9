/*
 * Stand-in for OPPO's fork of Square Wire (com.heytap.nearx.a.a.*): the base of generated messages (Wire's
 * Message), keeping the fields it did not know; b.a_2 is the message builder.
 */
package com.heytap.nearx.a.a;

import java.io.IOException;
import java.io.Serializable;

import okio.Buffer;
import okio.ByteString;

public abstract class b<M extends b<M, B>, B extends b.a_2<M, B>> implements Serializable {

    private final transient e_2<M> adapter;
    private final transient ByteString unknownFields;

    protected b(e_2<M> adapter, ByteString unknownFields) {
        this.adapter = adapter;
        this.unknownFields = unknownFields == null ? ByteString.EMPTY : unknownFields;
    }

    /** The fields this message's schema does not know, as encoded. */
    public final ByteString a() {
        return unknownFields;
    }

    public abstract static class a_2<M extends b<M, B>, B extends a_2<M, B>> {

        private Buffer unknownFieldsBuffer;

        /** Keeps a field the adapter did not know. */
        @SuppressWarnings("unchecked")
        public final a_2<M, B> a(int tag, com.heytap.nearx.a.a.a_2 fieldEncoding, Object value) {
            if (unknownFieldsBuffer == null) {
                unknownFieldsBuffer = new Buffer();
            }
            try {
                ((e_2<Object>) fieldEncoding.a()).a(new g_2(unknownFieldsBuffer), tag, value);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return this;
        }

        /** The kept unknown fields. */
        public final ByteString a() {
            return unknownFieldsBuffer == null ? ByteString.EMPTY : unknownFieldsBuffer.snapshot();
        }

        public abstract M b();
    }
}
