// Stand-in for Pangle's bridge protocol (com.bykv.vk.openvk.api.proto, part of Pangle's SDK, not served here):
// an object the SDK calls with an event id and its values.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int type, ValueSet valueSet, Class<T> cls);

    ValueSet values();
}
