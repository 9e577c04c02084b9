package com.ixtavio.mob.template.dynamic.sdk.data;

/**
 * 一个素材：地址与附加信息（如 md5）
 */
public class MaterialItem {

    private final String url;
    private final String extra;

    public MaterialItem(String url, String extra) {
        this.url = url;
        this.extra = extra;
    }

    public String getUrl() {
        return url;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return url;
    }
}
