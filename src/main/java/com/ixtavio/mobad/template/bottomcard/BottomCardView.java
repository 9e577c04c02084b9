/*
 * Builds a bottom-anchored ad card in code: a black-to-transparent gradient backdrop holding a
 * vertical column with a rounded sliding card (icon, two text lines, a short action label and a
 * close icon), a title row with one of two button kinds, a summary block and an advertiser row.
 * The constructor calls its init steps in a fixed order, since later steps read views and layout
 * params made by earlier ones. bindData fills the texts, bindMaterial hands the template listener
 * to the chosen button and the advertiser row, and templateType decides which button exists. The
 * entry animation fades and slides the card in, the close icon's binder fades it out, and the
 * action background animates from normalColor to activeColor while a ColorChangeListener is told
 * the new color.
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

import com.heytap.msp.mobad.api.R;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.widget.ActionButton;
import com.ixtavio.mobad.template.widget.AdvertiserView;
import com.ixtavio.mobad.template.cmn.ColorBinder;
import com.ixtavio.mobad.template.cmn.ColorChangeListener;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.data.TemplateData;
import com.ixtavio.mobad.template.interact.InteractButtonView;

/**
 * 底部卡片视图
 */
public class BottomCardView extends BaseTemplateView {

    /**
     * Application context used to build most child views and to convert dp to pixels; the icon,
     * text, action and summary views use the constructor's context instead.
     */
    protected Context appContext;
    private InteractButtonView interactButton;
    private RelativeLayout cardLayout;
    protected LinearLayout contentLayout;
    private RoundCornerLayout slideContainer;
    private TextView nameView, descView;
    protected TextView titleView;
    private ImageView iconView;
    private RoundCornerLayout actionContainer;
    private TextView actionTextView;
    private ColorChangeListener colorListener;
    /**
     * Selects the title-row button: 0 builds an InteractButtonView, any other value an
     * ActionButton; only the chosen one is created, so bindMaterial and bindData branch on the
     * same value to reach it.
     */
    private int templateType;
    private ActionButton downloadButton;
    private AdvertiserView extraInfoView;
    private TextView summaryView;
    private LinearLayout textContainer;
    private RoundCornerLayout iconContainer;
    private ImageView closeButton;
    /**
     * Read by initGradientBackground during construction; field initializers run after
     * super(context) returns and before the constructor body, so it already holds black there.
     */
    private int gradientBaseColor = Color.BLACK; // 渐变基础色
    /**
     * Ad data handed to the factory of whichever title-row button initTitleRow creates.
     */
    private AdData eventListener;

    public BottomCardView(Context context, int templateType, AdData adData) {
        super(context);
        this.appContext = context.getApplicationContext();
        this.eventListener = adData;
        this.templateType = templateType;

        // 初始化UI
        initRootLayout();
        // Order matters: initContainer creates contentLayout and cardLayout for every later step,
        // initTextArea needs iconContainer's id, initActionView rewrites textContainer's params,
        // initCloseButton rewrites actionContainer's params, and the title row, summary and extra
        // info are appended to contentLayout below the card in call order.
        initGradientBackground();
        initContainer();
        initIconView(context);
        initTextArea(context);
        initActionView(context);
        initCloseButton();
        initTitleRow();
        initSummaryView(context);
        initExtraInfo();
    }

    /**
     * Adds a two-line, end-ellipsized 14dp summary below the title row; bindData fills it with
     * templateData.title. Its text alpha is (int)(255 * 0.9) = 229.
     */
    private void initSummaryView(Context context) {
        summaryView = new TextView(context);
        LinearLayout.LayoutParams summaryParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        summaryParams.topMargin = DensityUtil.dpToPx(appContext, 8);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        summaryView.setMaxLines(2);
        summaryView.setEllipsize(TextUtils.TruncateAt.END);
        summaryView.setTextColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) (255 * 0.9)));
        contentLayout.addView(summaryView, summaryParams);
    }

    /**
     * 初始化ICON
     * 该方法用于设置广告的图标，定位在广告布局容器中央左侧。
     *
     * @param context 上下文对象，用于资源操作。
     */
    private void initIconView(Context context) {
        // The icon sits in an 8dp-radius rounded container; its generated id is what initTextArea
        // anchors the text column to with RIGHT_OF, so this step must run first.
        iconContainer = new RoundCornerLayout(context);
        iconContainer.setId(View.generateViewId());
        RelativeLayout.LayoutParams iconContainerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconContainer.setLayoutParams(iconContainerLayoutParams);
        // Adding the rule after setLayoutParams still takes effect because the view holds this
        // same params object.
        iconContainerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconView = new ImageView(context);
        // FIT_XY stretches any bitmap to the fixed 32dp square, ignoring its aspect ratio.
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        int size = DensityUtil.dpToPx(context, 32); // Size of the icon
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(size, size);
        iconView.setLayoutParams(iconLayoutParams);
        iconContainer.addView(iconView);
        cardLayout.addView(iconContainer);
        iconContainer.setRadius(DensityUtil.dpToPx(context, 8));
    }

    /**
     * 初始化ACTION
     * 该方法用于设置广告的操作按钮，定位在广告布局容器中央右侧。
     *
     * @param context 上下文对象，用于资源操作。
     */
    private void initActionView(Context context) {
        // Pill-shaped container for the short action label, filled with normalColor until
        // animateBackgroundColor moves it to activeColor.
        actionContainer = new RoundCornerLayout(context);
        RelativeLayout.LayoutParams actionContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionContainer.setLayoutParams(actionContainerParams);
        // This generated id is the anchor for textContainer's LEFT_OF rule set below.
        actionContainer.setId(View.generateViewId());
        actionContainer.setBackgroundColor(normalColor);
        actionContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionTextView = new TextView(context);
        // TextView runs its filters on setText, so the brand text from bindData is cut to at most
        // four characters.
        actionTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        RelativeLayout.LayoutParams actionTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 28));
        actionTextView.setLayoutParams(actionTextParams);
        actionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        actionTextView.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dpToPx(context, 10);
        actionTextView.setPadding(padding, 0, padding, 0);
        Paint paint = actionTextView.getPaint();
        // FILL_AND_STROKE with a 0.8px stroke thickens the glyphs for a faux-bold look without a
        // bold typeface; the name and title views use the same approach.
        paint.setStrokeWidth(0.8f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        actionTextView.setTextColor(Color.WHITE);
        actionContainer.addView(actionTextView);
        // initTextArea must already have run: its params are fetched and given LEFT_OF so the text
        // column ends where the action container starts.
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
        textParams.addRule(RelativeLayout.LEFT_OF, actionContainer.getId());
        textContainer.setLayoutParams(textParams);
        // The radius is set after layout, once the real height is known.
        actionTextView.post(new Runnable() {
            @Override
            public void run() {
                // Skips the work if the view was torn down before the posted runnable ran.
                if (destroyed) {
                    return;
                }
                // Half the height gives fully round ends: with the fixed 28dp height that is 14dp
                // (42px at density 3); 16dp is used only while the height is still zero.
                int actionRadius = actionTextView.getHeight() > 0 ? actionTextView.getHeight() / 2 : DensityUtil.dpToPx(context, 16);
                actionContainer.setRadius(actionRadius);
            }
        });
        cardLayout.addView(actionContainer);
    }

    /**
     * 初始化广告文本区域
     * 方法主要用于初始化广告布局容器中的文本部分，包括副标题和描述。
     * @param context 上下文对象
     */
    private RelativeLayout.LayoutParams initTextArea(Context context) {
        // Fixed 112dp-wide vertical column to the right of the icon, with 8dp margins on both
        // sides; the returned params are the same object set on textContainer.
        textContainer = new LinearLayout(context);
        textContainer.setId(View.generateViewId());
        textContainer.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textContainerParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(appContext, 112), ViewGroup.LayoutParams.MATCH_PARENT);
        textContainerParams.addRule(RelativeLayout.RIGHT_OF, iconContainer.getId());
        textContainerParams.setMarginStart(DensityUtil.dpToPx(context, 8));
        textContainerParams.setMarginEnd(DensityUtil.dpToPx(context, 8));
        textContainer.setLayoutParams(textContainerParams);
        textContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Name text view setup
        nameView = new TextView(context);
        nameView.setGravity(Gravity.LEFT);
        nameView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nameView.setTextColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) (255 * 0.9)));
        Paint nameViewPaint = nameView.getPaint();
        nameViewPaint.setStrokeWidth(0.8f);
        nameViewPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        nameView.setLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textContainer.addView(nameView);

        // Description text view setup
        descView = new TextView(context);
        // Secondary line at 10dp and 54% white ((int)(255 * 0.54) = 137), 2dp below the name;
        // bindData puts templateData.title here.
        descView.setGravity(Gravity.LEFT);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = DensityUtil.dpToPx(appContext, 2);
        descView.setLayoutParams(nameParams);
        descView.setLines(1);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setTextColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) (255 * 0.54)));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textContainer.addView(descView);
        cardLayout.addView(textContainer);
        return textContainerParams;
    }

    private void initExtraInfo() {
        // Advertiser row spanning contentLayout's width, 8dp below the summary; bindData hides it
        // with GONE when templateInstance is null, so it then takes no space.
        extraInfoView = new AdvertiserView(getContext());
        extraInfoView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams extraParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        extraParams.topMargin = DensityUtil.dpToPx(appContext, 8);
        contentLayout.addView(extraInfoView, extraParams);
    }

    /**
     * 初始化关闭按钮
     */
    private void initCloseButton() {
        // 14dp close icon at 54% image alpha, pinned to the right edge and centered vertically in
        // the card.
        closeButton = new ImageView(appContext);
        closeButton.setId(View.generateViewId());
        closeButton.setImageResource(R.drawable.opos_mobad_drawable_block_close);
        closeButton.setImageAlpha((int) (255 * 0.54));
        int size = DensityUtil.dpToPx(appContext, 14);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(size, size);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeParams.leftMargin = DensityUtil.dpToPx(appContext, 8);
        cardLayout.addView(closeButton, closeParams);
        // Requires initActionView first: the action container is re-anchored LEFT_OF the close
        // icon, giving the row order icon, text, action, close.
        final RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) actionContainer.getLayoutParams();
        buttonParams.addRule(RelativeLayout.LEFT_OF, closeButton.getId());
        actionContainer.setLayoutParams(buttonParams);
    }

    /**
     * Builds the binder that setColorListener attaches to the close icon; whatever colors it
     * receives, bindColor only fades slideContainer from opaque to transparent over 500 ms on the
     * same curve as the entry animation, leaving its visibility unchanged.
     */
    private ColorBinder createClickListener() {
        return new ColorBinder() {
            @Override
            public void bindColor(View animation, int[] colors) {
                Interpolator pathInterpolator = PathInterpolatorCompat.create(0.3f, 0f, 0.2f, 1f);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(slideContainer, "alpha", 1f, 0f);
                alphaAnimator.setDuration(500);
                alphaAnimator.setInterpolator(pathInterpolator);
                alphaAnimator.start();
            }
        };
    }

    @Override
    protected void showEntryAnimation() {
        // Cubic-bezier ease with control points (0.3, 0) and (0.2, 1), giving a quick start and a
        // long settle.
        final Interpolator pathInterpolator = PathInterpolatorCompat.create(0.3f, 0f, 0.2f, 1f);
        // The card starts INVISIBLE from initContainer and is made visible here, just as its alpha
        // animation begins at 0.
        slideContainer.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(pathInterpolator);
        ObjectAnimator containerAlphaAnim = ObjectAnimator.ofFloat(slideContainer, "alpha", 0f, 1f);
        // The start offset is the card width minus 200dp, negated. Example at density 3 with a
        // 782px-wide card: 782 - 600 = 182, so it slides from -182px to 0. If the width is still
        // 0, the start is +600px.
        int translationX = slideContainer.getWidth() - DensityUtil.dpToPx(appContext, 200);
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(slideContainer, "translationX", -translationX, 0);
        // Both animators take the set's 500 ms duration and interpolator and run together.
        animatorSet.play(containerAlphaAnim).with(translationAnim);
        animatorSet.start();
    }

    /**
     * 设置图标
     *
     * @param bitmap 图标
     */
    @Override
    public void setIcon(Bitmap bitmap) {
        // A null bitmap hides only the image with GONE; the rounded container stays in the card.
        if (bitmap != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageBitmap(bitmap);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    @Override
    public void bindMaterial(TemplateView.TemplateListener listener) {
        // Branches as initTitleRow did: only the button built for this templateType is non-null,
        // and the advertiser row gets the listener in either case.
        if (this.templateType == 0) {
            interactButton.setListener(listener);
        } else {
            downloadButton.setListener(listener);
        }
        extraInfoView.setListener(listener);
    }

    @Override
    public void setColorListener(ColorChangeListener colorListener) {
        // A null listener keeps any earlier one rather than clearing it; a non-null one is stored
        // for animateBackgroundColor and onHidden and bound to the action container.
        if (colorListener != null) {
            this.colorListener = colorListener;
            ColorBinder.bind(actionContainer, colorListener);
        }
        // closeButton is always set by the constructor, so each call binds a fresh fade-out binder
        // to it.
        if (closeButton != null) {
            ColorBinder clickListener = createClickListener();
            ColorBinder.bind(closeButton, clickListener);
        }
    }

    @Override
    public void bindData(TemplateData templateData) {
        // The same subtitle goes to the card's name line and the title row, and the same title to
        // the card's second line and the summary; brand becomes the action label, trimmed to four
        // characters by its filter.
        nameView.setText(templateData.subtitle);
        titleView.setText(templateData.subtitle);
        descView.setText(templateData.title);
        actionTextView.setText(templateData.brand);
        summaryView.setText(templateData.title);
        // Type 0 gets the avatar, other types the logo, together with the muted, clickable and
        // ad-label values.
        if (this.templateType == 0) {
            interactButton.bindData(templateData.muted, templateData.clickable,
                    templateData.avatar, templateData.adLabel);
        } else {
            downloadButton.bindData(templateData.muted, templateData.clickable,
                    templateData.logo, templateData.adLabel);
        }

        if (templateData.templateInstance != null) {
            extraInfoView.setVisibility(VISIBLE);
            extraInfoView.bindData(templateData.templateInstance.text, templateData.templateInstance.url);
        } else {
            extraInfoView.setVisibility(GONE);
        }
    }

    @Override
    protected void animateBackgroundColor() {
        // The listener is told the final color before the animation starts.
        if (colorListener != null) {
            colorListener.onColorChanged(activeColor);
        }
        // This immediate value is replaced on the animator's first frame, which starts from
        // normalColor.
        actionContainer.setBackgroundColor(activeColor);
        ObjectAnimator colorAnimator = ObjectAnimator.ofInt(actionContainer, "backgroundColor", normalColor, activeColor);
        colorAnimator.setDuration(350);
        // ArgbEvaluator blends each color channel separately; plain int interpolation of packed
        // ARGB values would pass through unrelated colors.
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.start();
    }

    @Override
    protected void onHidden() {
        // The listener receives activeColor here, and once more from animateBackgroundColor when
        // animated is set.
        if (colorListener != null) {
            colorListener.onColorChanged(activeColor);
        }
        if (this.animated) {
            animateBackgroundColor();
        }
    }

    /**
     * 从下到上由黑色到透明的渐变背景
     */
    protected void initGradientBackground() {
        // BOTTOM_TOP puts the first color at the bottom; five evenly spaced stops at 0, 25, 50, 75
        // and 100 percent of the height give alpha 255, 255, 200, 160 and 0, so the bottom quarter
        // is opaque and the top edge fully clear.
        int[] colors = {
                ColorUtils.setAlphaComponent(gradientBaseColor, 255),
                ColorUtils.setAlphaComponent(gradientBaseColor, 255),
                ColorUtils.setAlphaComponent(gradientBaseColor, 200),
                ColorUtils.setAlphaComponent(gradientBaseColor, 160),
                ColorUtils.setAlphaComponent(gradientBaseColor, 0)
        };

        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, colors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        setBackground(gradientDrawable);
    }

    protected void initContainer() {
        // Builds the nesting contentLayout > slideContainer > innerContainer > cardLayout;
        // contentLayout and cardLayout must exist before any other init step adds to them.
        contentLayout = new LinearLayout(this.appContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        slideContainer = new RoundCornerLayout(this.appContext);
        int cornerRadius = DensityUtil.dpToPx(this.appContext, 12);
        slideContainer.setRadius(cornerRadius);
        // The outer layer is 20% white (alpha 51) and the inner one 54% black, inset by 1px on
        // each side, so a 1px light ring shows as the card border; both share the 12dp radius.
        slideContainer.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) (255 * 0.2)));
        RoundCornerLayout innerContainer = new RoundCornerLayout(this.appContext);
        innerContainer.setRadius(cornerRadius);
        innerContainer.setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, (int) (255 * 0.54)));
        RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        innerParams.setMargins(1, 1, 1, 1);
        cardLayout = new RelativeLayout(this.appContext);
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
                DensityUtil.dpToPx(this.appContext, 260), DensityUtil.dpToPx(this.appContext, 56));
        cardLayout.setLayoutParams(cardParams);
        // Left padding is 12dp and right 4dp; the bottom value 12 is in raw pixels, since it is
        // not passed through dpToPx.
        cardLayout.setPadding(DensityUtil.dpToPx(this.appContext, 12), 0, DensityUtil.dpToPx(this.appContext, 4), 12);
        innerContainer.addView(cardLayout);
        slideContainer.addView(innerContainer, innerParams);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 118dp top margin pushes the card down inside the 280dp root, above the title row,
        // summary and advertiser row added later.
        containerParams.topMargin = DensityUtil.dpToPx(this.appContext, 118);
        contentLayout.addView(slideContainer, containerParams);
        addView(contentLayout);
        // Hidden until showEntryAnimation; INVISIBLE still takes part in layout, so the card's
        // width is measured and available for the slide offset.
        slideContainer.setVisibility(INVISIBLE);
    }


    /**
     * Top margin for the title row below the card; protected and non-final, so a subclass can
     * override it.
     */
    protected int getTitleTopMargin() {
        return DensityUtil.dpToPx(appContext, 20);
    }

    protected void initRootLayout() {
        // Full width, a fixed 280dp height and anchored to the parent's bottom; the rule only
        // takes effect when the parent is a RelativeLayout.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(appContext, 280));
        int padding = DensityUtil.dpToPx(appContext, 16);
        setPadding(padding, 0, padding, 0);
        rootParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(rootParams);
    }

    /**
     * 第一行：标题与按钮
     */
    protected void initTitleRow() {
        // Horizontal row holding the single-line title, at most 7 ems wide, and a 14dp-tall button
        // 4dp to its right.
        LinearLayout titleLayout = new LinearLayout(appContext);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = getTitleTopMargin();
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(appContext);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleView.setMaxEms(7);
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        Paint paint = titleView.getPaint();
        paint.setStrokeWidth(0.8f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        titleLayout.addView(titleView);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(getContext(), 14));
        buttonParams.leftMargin = DensityUtil.dpToPx(getContext(), 4);
        View button;
        // Only one of interactButton and downloadButton is ever created; the other stays null for
        // the view's life, so each later use checks templateType.
        if (this.templateType == 0) {
            interactButton = InteractButtonView.create(getContext(), 0, 0, this.eventListener);
            button = interactButton;
        } else {
            // The download button gets a 70% black color, (int)(255 * 0.7) = 178 alpha.
            downloadButton = ActionButton.create(appContext, ColorUtils.setAlphaComponent(Color.BLACK, (int) (255 * 0.7)), this.eventListener);
            button = downloadButton;
        }
        titleLayout.addView(button, buttonParams);

        contentLayout.addView(titleLayout, titleParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears view animations on the three animated children before the base class handles
        // detaching.
        actionContainer.clearAnimation();
        slideContainer.clearAnimation();
        closeButton.clearAnimation();
        super.onDetachedFromWindow();
    }
}
