package com.elravo.sdk.dg.bean;

/** A named entry of the debug lists. */
public class NameItem {

    private final String name;

    public NameItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
