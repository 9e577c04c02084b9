package com.android.base.controller;

/** Told when a page closes, with what it leaves behind. */
public interface CloseListener {
    void onClose(CloseResult result);
}
