package com.elravo.sdk.dg.bean;

/** A group of the debug lists. */
public class GroupItem {

    private final String name;

    public GroupItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
