package com.elravo.sdk.dg.bean;

/** Two texts shown side by side in a debug list. */
public class PairItem {

    private final String first;
    private final String second;

    public PairItem(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
