// Stand-in for ByteDance TTNet's com.bytedance.retrofit2.client.Header (not served by any registry).
package com.bytedance.retrofit2.client;

/** One HTTP header. */
public final class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
