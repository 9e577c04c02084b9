/*
 * Stand-in for OPPO's fork of Square Wire (com.heytap.nearx.a.a.*, not served by any registry): the wire
 * type of a protobuf field (Wire's FieldEncoding). a() gives the adapter that reads a field of that type raw.
 */
package com.heytap.nearx.a.a;

public enum a_2 {
    VARINT(0), FIXED64(1), LENGTH_DELIMITED(2), FIXED32(5);

    final int value;

    a_2(int value) {
        this.value = value;
    }

    public e_2<?> a() {
        switch (this) {
            case VARINT:
                return e_2.UINT64;
            case FIXED32:
                return e_2.FIXED32;
            case FIXED64:
                return e_2.FIXED64;
            default:
                return e_2.BYTES;
        }
    }
}
