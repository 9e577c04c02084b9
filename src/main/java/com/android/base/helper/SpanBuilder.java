package com.android.base.helper;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

/** Builds a styled text: underlined, coloured and sized ranges (end exclusive). */
public final class SpanBuilder {
    private final SpannableString text;

    private SpanBuilder(String text) {
        this.text = new SpannableString(text == null ? "" : text);
    }

    public static SpanBuilder of(String text) {
        return new SpanBuilder(text);
    }

    public static SpanBuilder from(String text) {
        return of(text);
    }

    public static SpanBuilder create(String text) {
        return of(text);
    }

    /** Underlines the range. */
    public SpanBuilder span(int start, int end) {
        text.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder range(int start, int end) {
        return span(start, end);
    }

    public SpanBuilder color(int color, int start, int end) {
        text.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder setColor(int color, int start, int end) {
        return color(color, start, end);
    }

    /** Text size in sp over the range. */
    public SpanBuilder size(int sp, int start, int end) {
        text.setSpan(new AbsoluteSizeSpan(sp, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public Spannable build() {
        return text;
    }
}
