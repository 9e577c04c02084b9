package com.android.base.helper;

import android.widget.Toast;
import com.android.base.application.BaseApp;

/** Short toasts of a text or a string resource; an empty text shows nothing. */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(CharSequence text) {
        if (text != null && text.length() > 0) {
            Toast.makeText(BaseApp.instance(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(int resId) {
        show(BaseApp.instance().getString(resId));
    }

    public static void showShort(CharSequence text) {
        show(text);
    }
}
