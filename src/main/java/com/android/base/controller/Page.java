package com.android.base.controller;

/** A screen (fragment) that the {@link Navigator} stacks by its tag. */
public interface Page {
    Page notifyOpen();

    void onShown();

    void onHidden();

    Page onClose();

    boolean onBackPressed();

    String tag();

    boolean isVisible();
}
