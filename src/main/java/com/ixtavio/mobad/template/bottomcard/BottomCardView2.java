/*
 * Builds and animates a bottom-anchored ad card, 280dp tall over a black-to-transparent gradient,
 * entirely in code. The constructor creates two stacked layers: a dark card (icon, name, light
 * action button, description, and a collapsible banner holding an info view) and a hidden white
 * panel (thumbnail, title with dark action button, sub-description, accent banner), with a second
 * info view below the panel. bindData and updateImage fill both layers with the same title, brand,
 * button data and bitmap, so either layer can be shown without rebinding. The overridden hooks
 * animate the stages: startEntryAnimation slides the card and banner in, switchToInfo swaps the
 * info views and recolours the top banner, and startPanelAnimation fades the card out and raises
 * the panel.
 */
package com.ixtavio.mobad.template.bottomcard;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.TemplateView.TemplateListener;
import com.ixtavio.mobad.template.widget.ActionButton;
import com.ixtavio.mobad.template.cmn.AbstractImageView;
import com.ixtavio.mobad.template.cmn.ColorBinder;
import com.ixtavio.mobad.template.cmn.ColorChangeListener;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.RoundImageView;
import com.ixtavio.mobad.template.data.TemplateData;

/**
 * 底部卡片样式
 */
public class BottomCardView2 extends BaseTemplateView {
    /**
     * app图标
     */
    private AbstractImageView appIcon;
    /**
     * app名称
     */
    private TextView appNameView;
    /**
     * 广告描述
     */
    private TextView descriptionView;
    /**
     * 顶部banner栏信息
     */
    private TextView bannerTextView;
    /**
     * 底部banner栏信息
     */
    private TextView bannerSubTextView;
    /**
     * 缩略图/logo图
     */
    private AbstractImageView thumbnailView;
    private TextView titleView;

    private LinearLayout cardLayout;
    private LinearLayout contentLayout;
    private LinearLayout infoRow;
    private LinearLayout collapsibleLayout;
    /**
     * Pill banner at the top of the collapsible section; its background starts at defaultColor and
     * is animated to accentColor by switchToInfo.
     */
    private RoundCornerLayout topBanner;
    private RoundCornerLayout bottomBanner;
    private TextView subDescView;
    private LinearLayout textContainer;
    private LinearLayout titleRow;
    /**
     * White 140dp panel, GONE until startPanelAnimation makes it visible.
     */
    private RoundCornerLayout bottomPanel;
    private LinearLayout bannerRow;
    private InfoView leftInfoView;
    private InfoView rightInfoView;
    private LinearLayout bottomContainer;
    private ActionButton lightActionButton;
    private ActionButton darkActionButton;
    /**
     * Kept only when a non-null listener is passed to setColorListener, and told the accent colour
     * at each stage change.
     */
    private ColorChangeListener colorListener;
    /**
     * Colour of the root gradient; only its alpha is varied when the gradient is built.
     */
    private int baseColor = Color.BLACK;
    /**
     * Height of both pill banners, 44dp converted to pixels once in the constructor.
     */
    private final int bannerHeight;
    /**
     * Values handed out by getStep for indexes 0 to 2.
     */
    private final int[] levelSteps = {1, 4, 7};
    private Context appContext;
    /**
     * Height of collapsibleLayout measured after the first layout pass; stays 0 until the posted
     * runnable in initLeftInfo has run.
     */
    private int collapsedHeight;
    /**
     * Ad data passed to both action buttons when they are created, so it must be set before
     * initLightButton and initDarkButton run.
     */
    private AdData interactor;

    /**
     * Returns levelSteps[idx], so idx must be 0, 1 or 2; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    protected int getStep(int idx) {
        return levelSteps[idx];
    }

    @Override
    protected void startEntryAnimation() {
        // Cubic-bezier easing with control points (0.3, 0) and (0.1, 1), used for both slides.
        Interpolator easeIn3 = PathInterpolatorCompat.create(0.3f, 0f, 0.1f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(easeIn3);
        // The section was set GONE after measuring, so it is made visible again before its slide
        // starts.
        collapsibleLayout.setVisibility(View.VISIBLE);
        int topMargin = DensityUtil.dp2px(appContext, 12);
        // Starts the content shifted down by its current height less 12dp, then slides it to its
        // laid-out place; e.g. a 300px-high content at density 3 (12dp = 36px) starts 264px low.
        ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", contentLayout.getHeight() - topMargin, 0);
        // Starts the banner section one full measured height below its place; if collapsedHeight
        // is still 0 the section just appears without sliding.
        ObjectAnimator collapsibleAnimator = ObjectAnimator.ofFloat(collapsibleLayout, "translationY", collapsedHeight, 0);
        // Both slides run together, sharing the set's 500ms duration and easing.
        animatorSet.play(contentAnimator).with(collapsibleAnimator);
        animatorSet.start();
    }

    @Override
    public void updateImage(Bitmap bitmap) {
        int maxTitleWidth;
        if (bitmap != null) {
            appIcon.setVisibility(View.VISIBLE);
            thumbnailView.setVisibility(View.VISIBLE);
            appIcon.setImageBitmap(bitmap);
            thumbnailView.setImageBitmap(bitmap);
            // 228dp minus 176dp is 52dp, the thumbnail's width, so the title gives up exactly the
            // space the image takes.
            maxTitleWidth = 176;
        } else {
            appIcon.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.GONE);
            maxTitleWidth = 228;
        }
        // Converted to pixels here because setMaxWidth takes pixels.
        titleView.setMaxWidth(DensityUtil.dp2px(appContext, maxTitleWidth));
    }

    @Override
    public void setListener(TemplateListener listener) {
        lightActionButton.setListener(listener);
        darkActionButton.setListener(listener);
        leftInfoView.setListener(listener);
        rightInfoView.setListener(listener);
    }

    @Override
    public void setColorListener(ColorChangeListener colorListener) {
        // A null listener is ignored, leaving any earlier one in place; topBanner is set by the
        // constructor, so in practice only the listener check matters.
        if (colorListener != null && topBanner != null) {
            this.colorListener = colorListener;
            // Both banners are bound to the one stored listener.
            ColorBinder.bind(topBanner, colorListener);
            ColorBinder.bind(bottomBanner, this.colorListener);
        }
    }

    @Override
    public void bindData(TemplateData data) {
        if (data != null) {
            // The title fills all four text slots on both layers; brand fills both banners.
            appNameView.setText(data.title);
            titleView.setText(data.title);
            descriptionView.setText(data.title);
            subDescView.setText(data.title);
            bannerTextView.setText(data.brand);
            // The length filters set in initCollapsibleBanner and initBottomBanner cut the brand
            // to 14 characters on the top banner and 10 on the bottom one.
            bannerSubTextView.setText(data.brand);

            // Both buttons get identical data; they differ only in the background tint they were
            // created with.
            lightActionButton.bind(data.muted, data.clickable, data.logo, data.adLabel);
            darkActionButton.bind(data.muted, data.clickable, data.logo, data.adLabel);

            if (data.templateInstance != null) {
                // Binding does not change visibility: the left view keeps its default, and the
                // right view stays GONE until switchToInfo shows it.
                leftInfoView.bind(data.templateInstance.title, data.templateInstance.content);
                rightInfoView.bind(data.templateInstance.title, data.templateInstance.content);
            } else {
                // Without template content both info views are hidden, so switchToInfo later makes
                // the right one visible again.
                leftInfoView.setVisibility(View.GONE);
                rightInfoView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void switchToInfo() {
        if (colorListener != null) {
            colorListener.onColorChanged(accentColor);
        }
        // INVISIBLE rather than GONE keeps the left view's space, so the collapsible section keeps
        // its height.
        leftInfoView.setVisibility(View.INVISIBLE);
        rightInfoView.setVisibility(View.VISIBLE);

        // The "backgroundColor" property drives setBackgroundColor on topBanner from defaultColor
        // to accentColor over 350ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(topBanner, "backgroundColor", defaultColor, accentColor);
        animator.setDuration(350);
        // ArgbEvaluator blends each channel; plain int interpolation would step through unrelated
        // colours between the two values.
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
    }

    @Override
    protected void startPanelAnimation() {
        if (colorListener != null) {
            colorListener.onColorChanged(accentColor);
        }
        Interpolator easeIn1 = PathInterpolatorCompat.create(0.3f, 0f, 0.2f, 1f);

        // Only alpha changes here, so the card stays in the layout while it fades out over 500ms.
        ObjectAnimator cardHideAnimator = ObjectAnimator.ofFloat(cardLayout, "alpha", 1f, 0f);
        cardHideAnimator.setDuration(500);
        cardHideAnimator.setInterpolator(easeIn1);
        cardHideAnimator.start();

        // Made visible before animating so the panel is laid out while its alpha and offset are
        // driven.
        bottomPanel.setVisibility(View.VISIBLE);

        AnimatorSet panelAnimatorSet = new AnimatorSet();
        panelAnimatorSet.setDuration(500);
        ObjectAnimator panelAlphaAnimator = ObjectAnimator.ofFloat(bottomPanel, "alpha", 0f, 1f);
        panelAlphaAnimator.setInterpolator(easeIn1);
        // The slide starts one panel height (140dp, the height set in initBottomPanel) below, so
        // the panel rises fully into place.
        int panelHeight = DensityUtil.dp2px(appContext, 140);
        ObjectAnimator panelSlideAnimator = ObjectAnimator.ofFloat(bottomPanel, "translationY", panelHeight, 0f);
        panelSlideAnimator.setInterpolator(easeIn1);
        // Fade-in and slide run together for 500ms, overlapping the card fade-out.
        panelAnimatorSet.play(panelAlphaAnimator).with(panelSlideAnimator);
        panelAnimatorSet.start();
    }

    /**
     * Fields used by the init helpers (accentColor, appContext, bannerHeight, interactor) are set
     * before any helper runs.
     */
    public BottomCardView2(Context context, AdData data) {
        super(context);
        accentColor = Color.parseColor("#1AB883");
        appContext = context.getApplicationContext();
        bannerHeight = DensityUtil.dp2px(appContext, 44);
        interactor = data;
        // Full width and 280dp high; -1 is MATCH_PARENT.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, DensityUtil.dp2px(appContext, 280));
        // Rule 12 is RelativeLayout.ALIGN_PARENT_BOTTOM, pinning the card to the bottom of its
        // parent.
        params.addRule(12);
        setLayoutParams(params);

        // With BOTTOM_TOP orientation the first colour is at the bottom: opaque black over the
        // lower two fifths, then alpha 200 and 160, reaching transparent at the top.
        int[] gradientColors = new int[]{
                ColorUtils.setAlphaComponent(baseColor, 255),
                ColorUtils.setAlphaComponent(baseColor, 255),
                ColorUtils.setAlphaComponent(baseColor, 200),
                ColorUtils.setAlphaComponent(baseColor, 160),
                ColorUtils.setAlphaComponent(baseColor, 0),
        };
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradientColors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        setBackground(gradientDrawable);
        // 30dp of bottom padding lifts both layers off the bottom edge.
        setPadding(0, 0, 0, DensityUtil.dp2px(appContext, 30));

        // Call order matters: each helper attaches to a container built by an earlier one, and
        // children are stacked in the order added; e.g. initDarkButton must precede initTitleRow,
        // which adds darkActionButton, and initRightInfo must follow initBottomPanel so the info
        // view sits below the panel.
        initCardLayout();
        initContentLayout();
        initIcon();
        initAppName();
        initLightButton();
        initDescription(context);
        initCollapsibleBanner();
        initLeftInfo();
        initBottomContainer();
        initBottomPanel();
        initBannerRow();
        initThumbnail();
        initDarkButton();
        initTitleRow();
        initSubDescription();
        initBottomBanner();
        initRightInfo();
    }

    /**
     * 详细描述
     */
    private void initDescription(Context context) {
        // Uses the passed context, while most other views use appContext.
        descriptionView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.topMargin = DensityUtil.dp2px(appContext, 12);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this size is 14dp, not sp like the other
        // texts.
        descriptionView.setTextSize(1, 14.0F);
        descriptionView.setMaxLines(2);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        // -1 is opaque white; alpha 216 gives about 85% opacity.
        descriptionView.setTextColor(ColorUtils.setAlphaComponent(-1, 216));
        contentLayout.addView(descriptionView, params);
    }

    private void initRightInfo() {
        // Added after bottomPanel, so it appears under the panel; it stays GONE until
        // switchToInfo.
        rightInfoView = InfoView.create(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = DensityUtil.dp2px(appContext, 12);
        bottomContainer.addView(rightInfoView, params);
        rightInfoView.setVisibility(View.GONE);
    }

    private void initBottomPanel() {
        bottomPanel = new RoundCornerLayout(appContext);
        // 16dp rounded corners on the white panel.
        bottomPanel.setCornerRadius(DensityUtil.dp2px(appContext, 16));
        bottomPanel.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, DensityUtil.dp2px(appContext, 140));
        bottomPanel.setLayoutParams(params);
        bottomContainer.addView(bottomPanel);
        bottomPanel.setVisibility(View.GONE);
    }

    private void initBottomContainer() {
        bottomContainer = new LinearLayout(appContext);
        bottomContainer.setOrientation(LinearLayout.VERTICAL);
        // Fills the root and, with bottom gravity, stacks the panel and right info view against
        // its lower edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.leftMargin = params.rightMargin = DensityUtil.dp2px(appContext, 16);
        bottomContainer.setGravity(Gravity.BOTTOM);
        addView(bottomContainer, params);
    }

    private void initBannerRow() {
        bannerRow = new LinearLayout(appContext);
        // A generated id is needed so initBottomBanner can place the bottom banner BELOW this row.
        bannerRow.setId(View.generateViewId());
        bannerRow.setOrientation(LinearLayout.HORIZONTAL);
        bannerRow.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        int margin = DensityUtil.dp2px(appContext, 16);
        params.topMargin = margin;
        params.leftMargin = margin;
        params.rightMargin = margin;
        bottomPanel.addView(bannerRow, params);
    }

    private void initThumbnail() {
        // A 52dp square image with 14dp corner radius, wrapped in a RoundCornerLayout with the
        // same radius.
        thumbnailView = new RoundImageView(appContext, DensityUtil.dp2px(appContext, 14));
        int size = DensityUtil.dp2px(appContext, 52);
        thumbnailView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
        
        RoundCornerLayout cornerLayout = new RoundCornerLayout(appContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                (-2, -2);
        cornerLayout.setLayoutParams(layoutParams);
        cornerLayout.addView(thumbnailView);
        cornerLayout.setCornerRadius(DensityUtil.dp2px(appContext, 14));
        bannerRow.addView(cornerLayout);
    }

    /**
     * Builds a 52dp-high column beside the thumbnail: the title row on top and the sub-description
     * added later by initSubDescription; the returned container is not used by the constructor.
     */
    private LinearLayout initTitleRow() {
        textContainer = new LinearLayout(appContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, DensityUtil.dp2px(appContext, 52));
        params.leftMargin = DensityUtil.dp2px(appContext, 12);
        textContainer.setGravity(Gravity.CENTER_VERTICAL);
        textContainer.setLayoutParams(params);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        bannerRow.addView(textContainer);
        titleRow = new LinearLayout(appContext);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowParams.gravity = Gravity.CENTER_VERTICAL;
        titleRow.setLayoutParams(rowParams);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        textContainer.addView(titleRow);
        titleView = new TextView(appContext);
        TextPaint textPaint = titleView.getPaint();
        // FILL_AND_STROKE with a 0.8px stroke draws the title slightly bolder than its font.
        textPaint.setStrokeWidth(0.8f);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Default width for the case with an image; updateImage later resets it to 176dp or 228dp.
        titleView.setMaxWidth(DensityUtil.dp2px(appContext, 228));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        // -16777216 is opaque black (0xFF000000).
        titleView.setTextColor(-16777216);
        titleView.setLines(1);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleRow.addView(titleView);
        // darkActionButton must already exist here, which is why initDarkButton is called first.
        titleRow.addView(darkActionButton);
        return textContainer;
    }

    private void initSubDescription() {
        subDescView = new TextView(appContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.topMargin = DensityUtil.dp2px(appContext, 4);
        subDescView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        subDescView.setLines(1);
        // Gravity 16 is Gravity.CENTER_VERTICAL.
        subDescView.setGravity(16);
        subDescView.setEllipsize(TextUtils.TruncateAt.END);
        // Black with alpha 76, about 30% opacity, for a muted grey line.
        subDescView.setTextColor(ColorUtils.setAlphaComponent(-16777216, 76));
        textContainer.addView(subDescView, params);
    }

    private void initCardLayout() {
        cardLayout = new LinearLayout(appContext);
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        // Fills the root with 16dp side margins; bottom gravity stacks the content and collapsible
        // section from the bottom up.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.leftMargin = params.rightMargin = DensityUtil.dp2px(appContext, 16);
        cardLayout.setGravity(Gravity.BOTTOM);
        addView(cardLayout, params);
    }

    private void initContentLayout() {
        contentLayout = new LinearLayout(appContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        infoRow = new LinearLayout(appContext);
        infoRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        infoRow.setGravity(Gravity.CENTER_VERTICAL);
        // infoRow goes in first, so the description added later by initDescription lies below it.
        contentLayout.addView(infoRow, params);
        cardLayout.addView(contentLayout);
    }

    private void initIcon() {
        // 42dp icon with a 21dp radius, i.e. drawn as a circle.
        appIcon = new RoundImageView(appContext, DensityUtil.dp2px(appContext, 21));
        int size = DensityUtil.dp2px(appContext, 42);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DensityUtil.dp2px(appContext, 12);
        infoRow.addView(appIcon, params);
    }

    private void initAppName() {
        appNameView = new TextView(appContext);
        TextPaint textPaint = appNameView.getPaint();
        textPaint.setStrokeWidth(0.8f);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        appNameView.setTextColor(-1);
        appNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        // Caps the name at 7 ems on one line, ellipsized at the end.
        appNameView.setMaxEms(7);
        appNameView.setLines(1);
        appNameView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        infoRow.addView(appNameView, params);
    }

    private void initLeftInfo() {
        leftInfoView = InfoView.create(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = DensityUtil.dp2px(appContext, 12);
        collapsibleLayout.addView(leftInfoView, params);
        // INVISIBLE, unlike GONE, still takes part in layout, so the section gets a real height to
        // measure.
        collapsibleLayout.setVisibility(View.INVISIBLE);
        // measure the expanded height once laid out, then collapse
        collapsibleLayout.post(new Runnable() {
            @Override
            public void run() {
                // Skipped once isDestroyed is set, so a torn-down view is not touched.
                if (!isDestroyed) {
                    collapsedHeight = collapsibleLayout.getHeight();
                    collapsibleLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initCollapsibleBanner() {
        collapsibleLayout = new LinearLayout(appContext);
        collapsibleLayout.setOrientation(LinearLayout.VERTICAL);
        topBanner = new RoundCornerLayout(appContext);
        topBanner.setBackgroundColor(defaultColor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, bannerHeight);
        params.topMargin = DensityUtil.dp2px(appContext, 12);
        topBanner.setLayoutParams(params);
        // A 90px radius exceeds half the 44dp banner height at common densities, giving fully
        // rounded pill ends.
        topBanner.setCornerRadius(90.0F);
        bannerTextView = new TextView(appContext);
        // The length filter caps the banner text at 14 characters.
        bannerTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        bannerTextView.setTextColor(-1);
        bannerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        TextPaint textPaint = bannerTextView.getPaint();
        textPaint.setStrokeWidth(0.8f);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(-2, -2);
        bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        topBanner.addView(bannerTextView, bannerParams);
        collapsibleLayout.addView(topBanner);
        cardLayout.addView(collapsibleLayout);
    }

    private void initLightButton() {
        // White with alpha 51 (20% opacity) as the button's tint for the dark card; height is
        // fixed at 14dp.
        lightActionButton = ActionButton.create(appContext, ColorUtils.setAlphaComponent(Color.WHITE, 51), interactor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, DensityUtil.dp2px(getContext(), 14));
        params.leftMargin = DensityUtil.dp2px(getContext(), 8);
        lightActionButton.setLayoutParams(params);
        infoRow.addView(lightActionButton);
    }

    private void initDarkButton() {
        // Black at 20% opacity for the white panel; it is only added to a parent later, in
        // initTitleRow.
        darkActionButton = ActionButton.create(appContext, ColorUtils.setAlphaComponent(Color.BLACK, 51), interactor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, DensityUtil.dp2px(getContext(), 14));
        params.leftMargin = DensityUtil.dp2px(getContext(), 8);
        darkActionButton.setLayoutParams(params);
    }

    private void initBottomBanner() {
        bottomBanner = new RoundCornerLayout(appContext);
        // Starts in the accent colour, which switchToInfo animates the top banner to.
        bottomBanner.setBackgroundColor(accentColor);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, bannerHeight);
        // Placed under bannerRow inside the panel, using the id set in initBannerRow.
        params.addRule(RelativeLayout.BELOW, bannerRow.getId());
        int margin = DensityUtil.dp2px(appContext, 16);
        params.topMargin = DensityUtil.dp2px(appContext, 12);
        params.leftMargin = margin;
        params.rightMargin = margin;
        bottomBanner.setLayoutParams(params);
        bottomBanner.setCornerRadius(90.0F);
        bannerSubTextView = new TextView(appContext);
        // The length filter caps this banner at 10 characters.
        bannerSubTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        bannerSubTextView.setTextColor(-1);
        bannerSubTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        TextPaint textPaint = bannerSubTextView.getPaint();
        textPaint.setStrokeWidth(0.8f);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(-2, -2);
        bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bottomBanner.addView(bannerSubTextView, bannerParams);
        bottomPanel.addView(bottomBanner);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears animations on each animated container before the base class handles the detach.
        cardLayout.clearAnimation();
        collapsibleLayout.clearAnimation();
        contentLayout.clearAnimation();
        topBanner.clearAnimation();
        bottomPanel.clearAnimation();
        super.onDetachedFromWindow();
    }
}
