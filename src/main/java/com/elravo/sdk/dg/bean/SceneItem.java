package com.elravo.sdk.dg.bean;

/** An app scene in the debug lists. */
public class SceneItem {

    private final String title;

    public SceneItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
