package com.norvabex.sspsdk.component.button;

import android.content.Context;
import android.text.SpannableStringBuilder;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The reward countdown: the seconds left, then its title ("s后可领取奖励").
 */
public class CountDownButton extends AppCompatTextView {
    private CharSequence title = "";

    /**
     * @param singleLine whether the text keeps to one line
     */
    public CountDownButton(Context context, boolean singleLine) {
        super(context);
        setSingleLine(singleLine);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setSeconds(int seconds) {
        setText(new SpannableStringBuilder().append(String.valueOf(seconds)).append(title));
    }
}
