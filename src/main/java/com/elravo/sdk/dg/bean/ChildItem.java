package com.elravo.sdk.dg.bean;

/** An entry of a debug group: its name and id. */
public class ChildItem {

    private final String name;
    private final String id;

    public ChildItem(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
