package com.android.base.controller;

/** What a closing page hands back to its {@link CloseListener}. */
public class CloseResult {
    private static final CloseResult EMPTY = new CloseResult();

    public static CloseResult empty() {
        return EMPTY;
    }
}
