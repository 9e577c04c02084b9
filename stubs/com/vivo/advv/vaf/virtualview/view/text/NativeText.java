// Stand-in for vivo's VirtualView fork (com.vivo.advv, not served here): written from DynamicRewardAdView's calls.
package com.vivo.advv.vaf.virtualview.view.text;

import android.content.Context;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** A template text: the text the template gives (if any), or the one set later. */
public class NativeText extends ViewBase {
    public NativeText(Context context, String name, String text) {
        super(new TextView(context), name);
        setText(text);
    }

    public String getText() {
        CharSequence text = ((TextView) getNativeView()).getText();
        return text == null ? null : text.toString();
    }

    public void setText(String text) {
        ((TextView) getNativeView()).setText(text);
    }
}
