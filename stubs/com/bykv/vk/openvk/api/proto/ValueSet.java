// Stand-in for Pangle's bridge protocol (com.bykv.vk.openvk.api.proto, part of the Pangle SDK, not served here).
package com.bykv.vk.openvk.api.proto;

/** The values of a bridge call, by index. */
public interface ValueSet {
    boolean booleanValue(int key);

    int intValue(int key);

    <T> T objectValue(int key, Class<T> cls);
}
