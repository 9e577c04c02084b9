/*
 * Shows a small rounded label in the bottom-right corner of a bitmap ad that counts down to a
 * start time taken from the ad content, as "HH:MM:SS" after a prefix text. The constructor builds
 * the label and, if the start time is still ahead, creates a one-second CountDownTimer without
 * starting it. The timer starts when the view is attached to a window and is cancelled when it is
 * detached. Each tick recomputes the time left from the wall clock rather than from the timer, so
 * a restarted timer still shows the right value. Colors come from the ad content, with fixed
 * fallbacks when parsing fails.
 */
package com.elravo.adn.huichuan.view.natives;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.ParcelableSpan;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.api.IAdInteractionListener;
import com.elravo.sdk.util.StringUtil;

import java.util.Locale;

@SuppressLint("ViewConstructor")
public class TickAdView extends BitmapAdView {
    private static final String TAG = "HCTickAdView";

    /**
     * Created in initViews2, which the constructor calls, so it is non-null for the whole life of
     * the view.
     */
    private TextView tickView;
    /**
     * Null when no countdown is needed: either no start time is set or the start time has already
     * passed.
     */
    @Nullable
    private CountDownTimer countDownTimer;
    /**
     * Optional font span for the digit part; null below Android P or when the font asset cannot be
     * loaded.
     */
    @Nullable
    private ParcelableSpan digitSpan;

    public TickAdView(boolean forSDK, @NonNull Context context, @Nullable IAdInteractionListener interactionListener, @NonNull SplashAdData adData) {
        super(forSDK, context, interactionListener, adData);
        initViews2();
    }

    @Nullable
    private static ParcelableSpan createDigitSpan(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        try {
            return new TypefaceSpan(Typeface.createFromAsset(context.getAssets(), "UCMobile/app_external/DIN-Bold.otf"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds and styles the label, then picks among three states. With no usable start time, the
     * label keeps the start text. If the start time has already passed, it shows the end text.
     * Otherwise it prepares the countdown timer.
     */
    private void initViews2() {
        tickView = new TextView(getContext());
        // Fixed 16dp height, with width wrapping the text; the 8dp side padding is set below.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dipToPx(16));
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.setMargins(0, 0, dipToPx(36), dipToPx(6));
        addView(tickView, params);

        final String startText = StringUtil.isNotEmpty(adData.adContent.countdownStartText) ? adData.adContent.countdownStartText : "即将开始";

        tickView.setSingleLine();
        tickView.setGravity(Gravity.CENTER);
        tickView.setText(startText);
        tickView.setTextColor(getTextColor());
        tickView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tickView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        tickView.setPadding(dipToPx(8), 0, dipToPx(8), 0);
        final GradientDrawable gradientDrawable = createGradientBackground(GradientDrawable.Orientation.TL_BR, getBackgroundColors(), dipToPx(4.86f));
        tickView.setBackground(gradientDrawable);
        if (adData.adContent != null) {
            // A missing or unparsable value gives 0, which means "no countdown", so the label
            // keeps the start text.
            final long startTimeMills = StringUtil.parseLong(adData.adContent.countdownStartTime, 0L);
            if (startTimeMills != 0) {
                final String endText = StringUtil.isNotEmpty(adData.adContent.countdownEndText) ? adData.adContent.countdownEndText : "已开始";
                // Also serves as the timer's total length. Later ticks compare against
                // startTimeMills again, because the timer can be restarted from this same full
                // length on each attach.
                final long delta = startTimeMills - System.currentTimeMillis();
                if (delta <= 0) {
                    tickView.setText(endText);
                } else {
                    // These span objects are shared by every tick; each tick clears the builder
                    // and attaches them again to the new text.
                    final SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                    final ParcelableSpan spanSmall = new AbsoluteSizeSpan(9, true);
                    final ParcelableSpan spanLarge = new AbsoluteSizeSpan(10, true);
                    final ParcelableSpan colorSpan = new ForegroundColorSpan(getTextColor());
                    final int startLen = startText.length();
                    digitSpan = createDigitSpan(getContext());

                    countDownTimer = new CountDownTimer(delta, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Recomputed from the clock on every tick, so the text stays right
                            // even when the timer was started late or restarted after a detach.
                            final long remainingMills = startTimeMills - System.currentTimeMillis();
                            if (remainingMills <= 0) {
                                cancel();
                                tickView.setText(endText);
                                return;
                            }
                            if (!isShown()) { //TODO 更细化的判断方案
                                // 不可见时不刷新文字，已走过一个刻度则取消计时
                                if ((delta - millisUntilFinished) >= 1000) {
                                    cancel();
                                    Log.e(TAG, "onTick called, isShown false, cancel time ticker~!!");
                                }
                                return;
                            }

                            // Worked example: remainingMills 3,725,500 gives hours 1, then
                            // leftMills 125,500. That gives minutes 2, then leftMills2 5,500, so
                            // seconds is 5 and the text reads "<start> 01:02:05".
                            final int hours = (int) (remainingMills / (60 * 60 * 1000));
                            final long leftMills = remainingMills - (hours * 60 * 60 * 1000L);

                            final int minutes = (int) (leftMills / (60 * 1000));
                            final long leftMills2 = leftMills - (minutes * 60 * 1000L);

                            final int seconds = (int) (leftMills2 / 1000f);

                            final String text = String.format(Locale.getDefault(), "%s %02d:%02d:%02d", startText, hours, minutes, seconds);
                            spanBuilder.clear();
                            spanBuilder.append(text);
                            // The size spans split at startLen, so the prefix is 9dp and
                            // everything from the separating space onward is 10dp. The color span
                            // covers the whole text.
                            spanBuilder.setSpan(spanSmall, 0, startLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spanBuilder.setSpan(colorSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spanBuilder.setSpan(spanLarge, startLen, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (digitSpan != null) {
                                spanBuilder.setSpan(digitSpan, startLen, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            tickView.setText(spanBuilder);
                        }

                        @Override
                        public void onFinish() {
                            // Reached when the timer's own length runs out; the end text then
                            // shows even if onTick never saw a non-positive remainder.
                            tickView.setText(endText);
                        }
                    };
                }
            }
        }
    }

    @NonNull
    private int[] getBackgroundColors() {
        final int[] backgroundColors;
        int bgColor;
        try {
            bgColor = Color.parseColor(adData.adContent.countdownBgColor);
        } catch (Exception e) {
            e.printStackTrace();
            bgColor = Color.WHITE;
        }
        final ColorDrawable colorDrawable = new ColorDrawable(bgColor);
        // ColorDrawable.setAlpha scales the base color's alpha, so getColor returns a nearly
        // transparent version of bgColor.
        colorDrawable.setAlpha(5);
        final int bgColor2 = colorDrawable.getColor();
        backgroundColors = new int[]{bgColor, bgColor, bgColor, bgColor2};
        return backgroundColors;
    }

    /**
     * Falls back to a fixed light red when the configured color is missing or cannot be parsed.
     */
    private int getTextColor() {
        int textColor;
        try {
            textColor = Color.parseColor(adData.adContent.countdownTextColor);
        } catch (Exception e) {
            textColor = Color.rgb(255, 112, 112);
            e.printStackTrace();
        }
        return textColor;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting here rather than in the constructor keeps the countdown from running before the
        // label can be seen. Each attach restarts the timer from the original delta.
        if (countDownTimer != null) {
            countDownTimer.start();
            Log.e(TAG, "onAttachedToWindow called, start mCountDownTimer!!");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks while detached; a later attach starts the timer again.
        if (countDownTimer != null) {
            Log.e(TAG, "onDetachedFromWindow called, cancel mCountDownTimer!!");
            countDownTimer.cancel();
        }
    }

    private static GradientDrawable createGradientBackground(GradientDrawable.Orientation orientation, @NonNull int[] gradientColors, int cornerRadius) {
        final GradientDrawable shape = new GradientDrawable(orientation, gradientColors);
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shape.setCornerRadius(cornerRadius);
        return shape;
    }

    /**
     * Goes through CommonUtils.dip2px with this view's context.
     */
    private int dipToPx(float dipValue) {
        return CommonUtils.dip2px(getContext(), dipValue);
    }
}
