package com.android.base.controller;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** The host of the fragment pages: owns their {@link Navigator} and hands the back key to the top page. */
public class BaseActivity extends FragmentActivity {

    public Navigator navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        navigator = new Navigator(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        Page top = navigator.getTopFragment();
        if (top == null || !top.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        navigator.destroy();
    }
}
