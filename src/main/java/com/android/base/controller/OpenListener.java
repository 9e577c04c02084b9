package com.android.base.controller;

/** Told when a page has been opened. */
public interface OpenListener {
    void onOpen();
}
