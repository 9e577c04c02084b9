package com.android.base.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import com.android.base.application.BaseApp;

/** The invite code that an invitation link left on the clipboard. */
public final class InviteCodeHelper {
    private InviteCodeHelper() {
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) BaseApp.instance().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static String read() {
        ClipboardManager cm = clipboard();
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return null;
        }
        CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
        return text == null ? null : text.toString().trim();
    }

    public static void clear() {
        ClipboardManager cm = clipboard();
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, ""));
        }
    }
}
