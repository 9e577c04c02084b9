package com.elravo.sdk.dg.bean;

/** A plain text row of a debug list. */
public class TextBean {

    private final String text;

    public TextBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
