// Stand-in for Pangle's bridge protocol (com.bykv.vk.openvk.api.proto, not served here): the values of a bridge call, by index.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    int intValue(int key);

    boolean booleanValue(int key);

    <T> T objectValue(int key, Class<T> cls);
}
