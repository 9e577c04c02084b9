package com.android.base.helper;

import android.view.View;
import android.widget.Toast;
import com.android.base.application.BaseApp;

/** The other callers' names for {@link ToastHelper}, and a toast that shows a view. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        ToastHelper.show(text);
    }

    public static void showToast(CharSequence text) {
        ToastHelper.show(text);
    }

    public static void showText(CharSequence text) {
        ToastHelper.show(text);
    }

    public static void showInfo(CharSequence text) {
        ToastHelper.show(text);
    }

    public static void showMessage(CharSequence text) {
        ToastHelper.show(text);
    }

    public static void showView(View view) {
        Toast toast = new Toast(BaseApp.instance());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
