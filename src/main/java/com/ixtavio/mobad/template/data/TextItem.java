/*
 * Immutable pair of a main text and a secondary text; the one-argument form sets subText to an
 * empty string rather than null.
 */
package com.ixtavio.mobad.template.data;

public class TextItem {

    public final String text;
    public final String subText;

    public TextItem(String text) {
        this.text = text;
        this.subText = "";
    }

    public TextItem(String text, String subText) {
        this.text = text;
        this.subText = subText;
    }
}
