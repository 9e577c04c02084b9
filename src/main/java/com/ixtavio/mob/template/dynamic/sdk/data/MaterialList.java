package com.ixtavio.mob.template.dynamic.sdk.data;

import java.util.List;

/**
 * 图片类数据（图片、图标、图片列表）
 */
public class MaterialList {

    private final List<MaterialItem> items;

    public MaterialList(List<MaterialItem> items) {
        this.items = items;
    }

    public List<MaterialItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return String.valueOf(items);
    }
}
