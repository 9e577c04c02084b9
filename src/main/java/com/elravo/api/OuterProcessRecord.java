package com.elravo.api;

/** Events of the app's other processes that the stats carry along (this program runs one process: none). */
public final class OuterProcessRecord {

    private OuterProcessRecord() {
    }

    public static String getFormattedEvents() {
        return "";
    }
}
