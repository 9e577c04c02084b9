package com.android.base.controller;

/** What a {@link BaseFragment} gives its base: the layout to inflate and the set-up once it is created. */
public interface Lifecycle2 {
    int layoutId();

    void onInit();
}
