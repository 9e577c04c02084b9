/*
 * Renders log lines in a list and colors them with spans: a bracketed tag after a marker, three
 * fixed keyword groups, and an optional search term set through setSearchText. Each holder keeps
 * its own SpannableStringBuilder that bindLog clears and refills with the raw text, so span
 * offsets equal offsets in that text. Touching a line hides the soft keyboard, and a long press
 * copies the plain text to the clipboard and shows a toast.
 */
package com.elravo.sdk.mediation.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torlania.cloud.proxy.PrivacyProxyCall;
import com.elravo.sdk.dg.adapter.base.SupperBaseAdapter;
import com.elravo.sdk.dg.adapter.base.SupperListHolder;
import com.elravo.sdk.dg.bean.LogItem;
import com.elravo.sdk.dg.util.KeyboardUtil;
import com.elravo.sdk.util.ResourceUtil;
import com.elravo.sdk.util.StringUtil;

public class LogAdapter extends SupperBaseAdapter {

    /**
     * Marker that precedes the bracketed tag colored by highlightBrackets.
     */
    private static final String LOG_MARKER = "{*}";
    private static final char BRACKET_OPEN = '[';

    /**
     * Search term highlighted in every bound row; setting it affects only rows bound afterwards,
     * since this class does not refresh the list itself.
     */
    private String searchText;

    /**
     * Keyword groups, each given its own background color in bindLog; matching uses String.indexOf
     * and is case-sensitive, so "Error" does not match "error".
     */
    private static final String[] HIGHTLIGHT_WORDS_A = new String[]{"error", "fail", "exception", "timeout"};
    private static final String[] HIGHTLIGHT_WORDS_B = new String[]{"success", "win", "onAdLoaded", "onShow", "onClick"};
    private static final String[] HIGHTLIGHT_WORDS_C = new String[]{"slotKey", "adnId", "placementId"};

    @Override
    protected View getContentView(Context context, Object data) {
        return null;
    }

    @Override
    protected int getContentViewId(Context context, Object data) {
        return ResourceUtil.getLayoutIdByName("noah_adapter_log");
    }

    @Override
    protected SupperListHolder getViewHolder(View item) {
        LogHolder holder = new LogHolder(item);
        holder.contentView = (TextView) item.findViewById(ResourceUtil.getViewId(item.getContext(), "noah_etLogContent"));
        // Scrolling movement lets long entries scroll inside their own text view.
        holder.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        return holder;
    }

    public void setSearchText(String val) {
        this.searchText = val;
    }

    protected void bindLog(int position, Object data, LogHolder logHolder) {
        if (data instanceof LogItem) {
            LogItem item = (LogItem) data;
            String text = item.getText();
            // Clearing drops both the text and the spans left by the row this recycled holder
            // showed before.
            logHolder.contentBuilder.clear();
            logHolder.contentBuilder.append(text);
            highlightBrackets(text, logHolder.contentBuilder);
            highlightKeywords(text, logHolder.contentBuilder, HIGHTLIGHT_WORDS_A, Color.parseColor("#D32F2F"));
            highlightKeywords(text, logHolder.contentBuilder, HIGHTLIGHT_WORDS_B, Color.parseColor("#388E3C"));
            highlightKeywords(text, logHolder.contentBuilder, HIGHTLIGHT_WORDS_C, Color.parseColor("#1976D2"));
            // The search term is applied after the fixed groups.
            if (StringUtil.isNotEmpty(searchText)) {
                highlightKeywords(text, logHolder.contentBuilder, new String[]{searchText}, Color.parseColor("#FBC02D"));
            }
            logHolder.contentView.setText(logHolder.contentBuilder);
            // Text color is set in both branches because a recycled view would otherwise keep the
            // color of the earlier row.
            if (item.getLevel() == LogItem.LEVEL_ERROR) {
                logHolder.contentView.setTextColor(Color.RED);
            } else {
                logHolder.contentView.setTextColor(Color.WHITE);
            }
            logHolder.contentView.setOnTouchListener((view, event) -> hideKeyboardOnTouch(view, event));
            logHolder.contentView.setOnLongClickListener(view -> copyLogToClipboard(text,view));
        }
    }

    @Override
    protected void onBindViewHolder(int position, Object data, SupperListHolder holder) {
        bindLog(position, data, (LogHolder) holder);
    }

    protected static class LogHolder extends SupperListHolder {
        public TextView contentView;
        public SpannableStringBuilder contentBuilder = new SpannableStringBuilder();

        public LogHolder(View item) {
            super(item);
        }
    }

    private static boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        // Only the initial press hides the keyboard, and returning false leaves the event to the
        // text view so its scrolling still works.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtil.hideKeyboard(v.getContext(), v.getWindowToken());
        }
        return false;
    }

    private static boolean copyLogToClipboard(String text, View v) {
        ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("log_info", text);
        // The clip holds the raw text without any spans, labelled log_info.
        PrivacyProxyCall.Proxy.setPrimaryClip(cm, mClipData);
        Toast.makeText(v.getContext(),"log copied",Toast.LENGTH_SHORT).show();
        return false;
    }

    private void highlightBrackets(String str, SpannableStringBuilder builder) {
        int fromIndex = str.indexOf(LOG_MARKER);
        if (fromIndex < 0) {
            return;
        }
        // skip the marker and the single character that follows it
        int startIndex = fromIndex + LOG_MARKER.length() + 1;
        // Worked case: for "{*} [net] ok" the marker sits at 0, startIndex is 4 where '[' stands,
        // and the closing bracket at 8 gives endIndex 9, so "[net]" gets colored.
        if (str.charAt(startIndex) != BRACKET_OPEN) {
            return;
        }
        // With no closing bracket indexOf returns -1, endIndex becomes 0, and the check below
        // skips the span.
        int endIndex = str.indexOf("]", startIndex) + 1;
        if (builder != null && endIndex > startIndex) {
            builder.setSpan(new BackgroundColorSpan(Color.parseColor("#5D4037")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void highlightKeywords(String str, SpannableStringBuilder builder, String[] keywords, int color) {
        if (keywords == null || keywords.length == 0) {
            return;
        }
        for (String keyword : keywords) {
            // Only the first occurrence of each keyword is marked; later repeats in the same line
            // stay plain.
            int fromIndex = str.indexOf(keyword);
            if (fromIndex >= 0) {
                // toIndex is exclusive, so "fail" found at 10 spans 10 to 14.
                int toIndex = fromIndex + keyword.length();
                if (builder != null) {
                    builder.setSpan(new BackgroundColorSpan(color), fromIndex, toIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), fromIndex, toIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }
}
