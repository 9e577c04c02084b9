// Stand-in for Pangle's bridge protocol (com.bykv.vk.openvk.api.proto, part of the Pangle SDK, not served here).
package com.bykv.vk.openvk.api.proto;

/** One side of a call across the SDK's bridge: an event id with its values. */
public interface Bridge {
    <T> T call(int type, ValueSet values, Class<T> cls);

    ValueSet values();
}
