/*
 * Builds the bottom strip of a splash ad: a weighted row of app details and tappable links,
 * followed by a small logo tag, and decides whether that strip fits on screen. bindAdInfo drives
 * everything. It creates the info row and adds the logo through addLogoView. It then appends items
 * through addInfoText and addLinkText, each adding its width to the shared totalTextWidth. The
 * final total is compared with the screen width to show or hide the row, and the result is
 * returned to the caller.
 */
package com.elravo.adn.huichuan.view.splash.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.huichuan.api.HcGlobalSettings;
import com.elravo.adn.huichuan.data.AdAction;
import com.elravo.adn.huichuan.data.AdContent;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.utils.BrowserLauncher;
import com.elravo.adn.huichuan.utils.HCAdUtil;
import com.elravo.sdk.util.ResourceUtil;

public class SplashDownloadInfoView extends LinearLayout {

    private TextView logoTextView;
    private LinearLayout downloadInfoLayout;
    /**
     * Pixel sizes are fixed once from dp values, so the width sum uses the same units as the
     * screen width.
     */
    private final int titleLeftMargin;
    private final int itemMargin;
    /**
     * Running pixel width of everything bound so far. It is reset at the start of each bindAdInfo
     * and only meaningful once that call has added every item.
     */
    private float totalTextWidth = 0;
    private final int logoWidth;
    private final int logoHeight;
    private final int logoSlotWidth; // logo view 宽度
    private final int logoPadding; // logo view padding

    public SplashDownloadInfoView(Context context) {
        super(context);
        this.titleLeftMargin = CommonUtils.dip2px(getContext(), 14);
        this.itemMargin = CommonUtils.dip2px(getContext(), 4);
        this.logoWidth = CommonUtils.dip2px(getContext(), 10);
        this.logoHeight = CommonUtils.dip2px(getContext(), 10);
        this.logoSlotWidth = CommonUtils.dip2px(getContext(), 36);
        this.logoPadding = CommonUtils.dip2px(getContext(), 3);
    }

    /**
     * Returns the unwrapped pixel width of the current text at the paint's size, or 0 when the
     * view, text or paint is missing. It measures before layout, so later ellipsizing does not
     * shrink the result.
     */
    private float measureTextWidth(@Nullable TextView textView) {
        if (textView != null && textView.getText() != null && textView.getPaint() != null) {
            TextPaint paint = textView.getPaint();
            String osString = textView.getText().toString();
            return paint.measureText(osString);
        }
        return 0;
    }

    public static void openUrl(@NonNull Context context, @NonNull String url, @NonNull String title) {
        BrowserLauncher.openBrowser(context, title, url);
    }

    /**
     * The logo goes straight into this layout, after the info row, so it ends the line.
     */
    private void addLogoView() {
        final int itemRightMargin = CommonUtils.dip2px(getContext(), 7);
        LayoutParams logoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoTextView = new TextView(getContext());
        logoParams.leftMargin = itemMargin;
        logoParams.gravity = Gravity.CENTER_VERTICAL;
        logoParams.rightMargin = itemRightMargin;
        Drawable drawable = ResourceUtil.getDrawable("noah_hc_splash_logo");
        if (drawable != null) {
            drawable.setBounds(0, 0, logoWidth, logoHeight);
            logoTextView.setCompoundDrawables(drawable, null, null, null);
            logoTextView.setCompoundDrawablePadding(CommonUtils.dip2px(getContext(), 2));
        }
        logoTextView.setText(ResourceUtil.getString("noah_hc_logo_title"));
        logoTextView.setTextColor(Color.parseColor("#99ffffff"));
        logoTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        logoTextView.setPadding(logoPadding, CommonUtils.dip2px(getContext(), 1), logoPadding, CommonUtils.dip2px(getContext(), 1));
        logoTextView.setBackground(ResourceUtil.getDrawable("noah_shape_bg_hc_logo_view"));
        addView(logoTextView, logoParams);
        // The logo counts with its fixed slot width rather than a measured one; at a density of 2
        // this adds 72 + 8 + 14 = 94 px.
        totalTextWidth += logoSlotWidth + itemMargin + itemRightMargin;
    }

    @NonNull
    private TextView addInfoText(@NonNull String text, int leftMargin) {
        LayoutParams textParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        textView.setTextColor(Color.parseColor("#99ffffff"));
        textParams.leftMargin = leftMargin;

        float textWidth = measureTextWidth(textView);
        totalTextWidth += textWidth + leftMargin;

        downloadInfoLayout.addView(textView, textParams);
        return textView;
    }

    private void setDownLoadInfoViewVisible(boolean isVisible) {
        if (downloadInfoLayout != null) {
            downloadInfoLayout.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Each call resets the width total and appends a new info row and logo to this view. It
     * returns true only when every check below passes and the sum fits the screen. Otherwise the
     * row stays empty and false is returned.
     */
    public boolean bindAdInfo(@NonNull SplashAdData splashAdData) {
        boolean isShowInfo = false;
        totalTextWidth = 0;
        LayoutParams infoParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        downloadInfoLayout = new LinearLayout(getContext());
        // Zero width with weight 1 makes the row take whatever space the logo leaves.
        infoParams.width = 0;
        infoParams.weight = 1;
        addView(downloadInfoLayout, infoParams);

        addLogoView();

        final AdAction adAction = splashAdData.adAction;
        final AdContent adContent = splashAdData.adContent;
        if (adAction != null && adContent != null && !HCAdUtil.isAppInfoIncomplete(adContent)) {
            int cacheSize = HcGlobalSettings.getCacheSize();
            // Details are shown only for download ads, and only when the global cache size is 2
            // with auto refresh on.
            if ("download".equals(adAction.actionType) && cacheSize == 2
                    && HcGlobalSettings.isAutoRefresh()) {
                if (!TextUtils.isEmpty(adContent.appName)) {
                    TextView textView = addInfoText(adContent.appName, titleLeftMargin);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textView.setTextColor(Color.WHITE);
                }

                if (!TextUtils.isEmpty(adContent.versionName)) {
                    addInfoText(adContent.versionName, itemMargin);
                }

                if (!TextUtils.isEmpty(adContent.developer)) {
                    TextView textView = addInfoText(adContent.developer, itemMargin);
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }
                addLinkText(adContent.permission, "noah_hc_download_dialog_permission_short");
                addLinkText(adContent.privacyUrl, "noah_hc_download_dialog_privacy_short");
                addLinkText(adContent.functionDesc, "noah_hc_download_dialog_function_desc");

                final int screenWidth = CommonUtils.getScreenWidth(getContext());
                // Example: 94 px of logo plus 900 px of text gives 994, which fits a 1080 px
                // screen; 1100 on the same screen hides the row.
                isShowInfo = totalTextWidth <= screenWidth;
                Log.d("splashCore", totalTextWidth + "  /  " + screenWidth);
                // INVISIBLE rather than GONE, so the weighted row keeps its space and the logo
                // does not move.
                setDownLoadInfoViewVisible(isShowInfo);
            }
        }

        return isShowInfo;
    }

    /**
     * Has an effect only after bindAdInfo created the logo; GONE also frees its space for the info
     * row.
     */
    public void hideLogoView() {
        if (logoTextView != null) {
            logoTextView.setVisibility(GONE);
        }
    }

    /**
     * Skips the link when either the target or the label resource is empty, so no view and no
     * width is added. The label also serves as the browser title on click.
     */
    private void addLinkText(@Nullable final String url, @NonNull String textKey) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String linkText = ResourceUtil.getString(textKey);
        if (TextUtils.isEmpty(linkText)) {
            return;
        }
        TextView tv = addInfoText(linkText, itemMargin);
        TextPaint paint = tv.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(getContext(), url, linkText);
            }
        });
    }

}
