package com.android.base.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import com.android.base.application.BaseApp;

/** Copies a text to the clipboard. */
public final class ClipboardHelper {
    private ClipboardHelper() {
    }

    public static void copy(String text) {
        ClipboardManager cm = (ClipboardManager) BaseApp.instance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text == null ? "" : text));
        }
    }
}
