package com.elravo.sdk.dg.bean;

/** One line of the SDK's log on the debug log screen, with its level ("E" for errors). */
public class LogItem {

    public static final String LEVEL_ERROR = "E";
    public static final String LEVEL_INFO = "I";

    private final String level;
    private final String text;

    public LogItem(String level, String text) {
        this.level = level;
        this.text = text;
    }

    public String getLevel() {
        return level;
    }

    public String getText() {
        return text;
    }
}
