/*
 * Builds one interstitial ad card from an image, a title and description column, and an action
 * button. It has two arrangements: a centred stack when layoutType is 1, and a row for any other
 * value. The constructor hides the view and calls initLayout. initLayout creates each child before
 * layoutChildren places them, because the placement rules refer to the children's ids. bindData
 * later fills in the text and the button label, then shows the card, either at once or with a
 * delayed fade-in. LayoutConfig holds the sizes and the theme, and the text colours and button
 * style derived from them. The public factories differ only in layoutType, the large flag and the
 * button style.
 */
package com.ixtavio.mobad.template.interstitial;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.core.thread.ThreadUtil;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.RoundImageView;
import com.ixtavio.mobad.template.cmn.baseview.BaseView;
import com.ixtavio.mobad.template.interstitial.widget.ActionButton;

public class InterstitialAdView extends BaseView {

    /**
     * Sizes, layout type and theme are final, while text colours and button style stay mutable.
     * theme is a colour resource id that serves both as the background and as the key for picking
     * text colours.
     */
    public static class LayoutConfig {
        public final int imageSize;
        public final int titleTextSize;
        public final int descTextSize;
        public final int layoutType;
        public final int theme;
        public final boolean large;
        public final int cornerRadius;
        public final int buttonRadius;
        public int titleColor;
        public int descColor;
        public ActionButton.ButtonStyle style = ActionButton.ButtonStyle.NONE;
        public static final int transparentBgColor = R.color.opos_mobad_interstitial_video_transparent_bg_color;
        public static final int verticalBgColor = R.color.opos_mobad_interstitial_video_vertical_bg_color;
        public static final int horizontalBgColor = R.color.opos_mobad_interstitial_video_horizontal_bg_color;

        public LayoutConfig(int imageSize, int titleTextSize, int descTextSize, int layoutType, int theme, boolean large) {
            this.imageSize = imageSize;
            this.titleTextSize = titleTextSize;
            this.descTextSize = descTextSize;
            this.large = large;
            // The large variant uses 12 and the regular one 8. The same value is used as the dp
            // side margin of the image and the button in the row layout.
            this.cornerRadius = large ? 12 : 8;
            this.buttonRadius = this.cornerRadius;
            this.layoutType = layoutType;
            this.theme = theme;
            // The transparent and horizontal background colours get the horizontal title and
            // description colours. Any other theme resource gets the vertical colours.
            if (theme == transparentBgColor || theme == horizontalBgColor) {
                this.titleColor = R.color.opos_mobad_interstitial_video_horizontal_title_color;
                this.descColor = R.color.opos_mobad_interstitial_video_horizontal_desc_color;
            } else {
                this.titleColor = R.color.opos_mobad_interstitial_video_vertical_title_color;
                this.descColor = R.color.opos_mobad_interstitial_video_vertical_desc_color;
            }
        }

        /**
         * Returns the button width in dp. Any layoutType except 1 gives 72, and layoutType 1 gives
         * 210 when large or 160 otherwise. For example, createLargeFinger uses layoutType 1 and
         * large, so it gets 210, while createFlash gets 72.
         */
        public int getPreferredSize() {
            int fit = this.layoutType != 1 ? 0 : 1;
            int big = this.large ? 210 : 160;
            int small = 72;
            return fit == 0 ? small : big;
        }

        /**
         * Changes this config and returns it so the factories can chain the call. The style must
         * be set before the view is constructed, because createActionButton reads it during
         * initLayout.
         */
        public LayoutConfig withStyle(ActionButton.ButtonStyle style) {
            this.style = style;
            return this;
        }
    }

    protected LayoutConfig config;

    protected RoundImageView imageView;

    protected ActionButton actionButton;

    protected LinearLayout textLayout;
    protected TextView titleView;
    protected TextView descView;

    /**
     * config must be assigned before initLayout, since every create method reads it. The view
     * stays INVISIBLE until bindData triggers fadeInAfter.
     */
    public InterstitialAdView(Context context, LayoutConfig config) {
        super(context);
        this.config = config;
        setVisibility(INVISIBLE);
        initLayout();
    }

    /**
     * Set only when a delayed fade is scheduled, so further calls after that do nothing.
     */
    private boolean animationStarted = false;

    /**
     * A delay of zero or less shows the view at once, without animating and without setting the
     * flag. A positive delay posts a task through ThreadUtil that, after delay ms, makes the view
     * visible and animates alpha from 0 to 1 over 180 ms along a cubic curve.
     */
    private void fadeInAfter(int delay) {
        if(animationStarted) {
            return;
        }

        if (delay <= 0) {
            setVisibility(VISIBLE);
        } else {
            final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha",0,1);
            animator.setDuration(180);
            animator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f));
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(VISIBLE);
                    animator.start();
                }
            },delay);
            animationStarted = true;

        }
    }

    public static InterstitialAdView createFlash(Context context, int imageSize, int titleTextSize, int descTextSize, int theme) {
        return new InterstitialAdView(context,
                new LayoutConfig(imageSize, titleTextSize, descTextSize, 0, theme, false).withStyle(ActionButton.ButtonStyle.FLASH));
    }

    public static InterstitialAdView createFinger(Context context, int imageSize, int titleTextSize, int descTextSize, int theme) {
        return new InterstitialAdView(context,
                new LayoutConfig(imageSize, titleTextSize, descTextSize, 1, theme, false).withStyle(ActionButton.ButtonStyle.FINGER));
    }

    public static InterstitialAdView createLargeFlash(Context context, int imageSize, int titleTextSize, int descTextSize, int theme) {
        return new InterstitialAdView(context,
                new LayoutConfig(imageSize, titleTextSize, descTextSize, 0, theme, true).withStyle(ActionButton.ButtonStyle.FLASH));
    }

    public static InterstitialAdView createLargeFinger(Context context, int imageSize, int titleTextSize, int descTextSize, int theme) {
        return new InterstitialAdView(context,
                new LayoutConfig(imageSize, titleTextSize, descTextSize, 1, theme, true).withStyle(ActionButton.ButtonStyle.FINGER));
    }

    /**
     * Builds the same config as createLargeFlash: layoutType 0, large, FLASH style.
     */
    public static InterstitialAdView createLargeFlashAlt(Context context, int imageSize, int titleTextSize, int descTextSize, int theme) {
        return new InterstitialAdView(context,
                new LayoutConfig(imageSize, titleTextSize, descTextSize, 0, theme, true).withStyle(ActionButton.ButtonStyle.FLASH));
    }

    private void initLayout() {
        // The theme colour resource becomes the background.
        setBackgroundColor(getContext().getResources().getColor(config.theme));

        createImageView();
        createTextViews();
        createActionButton();
        layoutChildren();
    }

    protected void layoutChildren() {
        // The button is getPreferredSize() dp wide, and 44 dp tall in the stack or 28 dp tall in
        // the row.
        int buttonWidth = DensityUtil.dip2px(getContext(), config.getPreferredSize());
        int buttonHeight = DensityUtil.dip2px(getContext(), isHorizontal() ? 44 : 28);

        final View buttonView = actionButton.getView();

        // In the stack, the button sits at the bottom centre, 24 dp above the edge. A box fills
        // the space from the top down to the button. Inside it, a centred inner layout holds the
        // image with the text column 8 dp below it.
        if (isHorizontal()) {
            // button
            {
                LayoutParams layoutConfig = new LayoutParams(buttonWidth, buttonHeight);
                layoutConfig.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutConfig.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutConfig.bottomMargin = DensityUtil.dip2px(getContext(), 24);
                addView(buttonView, layoutConfig);
            }

            // textbox
            RelativeLayout textbox = new RelativeLayout(getContext());
            {
                LayoutParams layoutConfig = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutConfig.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutConfig.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutConfig.addRule(RelativeLayout.ABOVE, buttonView.getId());
                layoutConfig.setMarginStart(DensityUtil.dip2px(getContext(), 12));
                layoutConfig.setMarginEnd(DensityUtil.dip2px(getContext(), 12));
                addView(textbox, layoutConfig);
            }

            RelativeLayout innerLayout = new RelativeLayout(getContext());
            {
                LayoutParams lp =
                        new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                textbox.addView(innerLayout, lp);
            }

            {
                // The image is a square of config.imageSize dp on each side.
                int imageSize = DensityUtil.dip2px(getContext(), config.imageSize);
                LayoutParams lc = new LayoutParams(imageSize, imageSize);
                lc.addRule(CENTER_HORIZONTAL);
                innerLayout.addView(imageView,lc);
            }
            {
                LayoutParams lc = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lc.addRule(CENTER_HORIZONTAL);
                lc.topMargin = DensityUtil.dip2px(getContext(), 8);
                lc.addRule(BELOW, imageView.getId());
                innerLayout.addView(textLayout, lc);
            }
        } else {
            // In the row, the image is vertically centred against the left edge and the button
            // against the right edge, each inset by buttonRadius dp. The text column sits between
            // them, 8 dp from each.
            LayoutParams imageLayoutConfig = new LayoutParams(DensityUtil.dip2px(getContext(), config.imageSize), DensityUtil.dip2px(getContext(), config.imageSize));
            imageLayoutConfig.leftMargin = DensityUtil.dip2px(getContext(), config.buttonRadius);
            imageLayoutConfig.addRule(ALIGN_PARENT_LEFT);
            imageLayoutConfig.addRule(CENTER_VERTICAL);
            addView(imageView, imageLayoutConfig);

            LayoutParams buttonLayoutConfig = new LayoutParams(buttonWidth, buttonHeight);
            buttonLayoutConfig.addRule(CENTER_VERTICAL);
            buttonLayoutConfig.addRule(ALIGN_PARENT_RIGHT);
            buttonLayoutConfig.rightMargin = DensityUtil.dip2px(getContext(), config.buttonRadius);
            addView(buttonView, buttonLayoutConfig);

            LayoutParams textLayoutConfig = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textLayoutConfig.addRule(CENTER_VERTICAL);
            textLayoutConfig.leftMargin = DensityUtil.dip2px(getContext(), 8);
            textLayoutConfig.rightMargin = DensityUtil.dip2px(getContext(), 8);
            textLayoutConfig.addRule(RIGHT_OF, imageView.getId());
            textLayoutConfig.addRule(LEFT_OF, buttonView.getId());
            addView(textLayout, textLayoutConfig);
        }
    }

    /**
     * A null bitmap is ignored and the current image stays.
     */
    public void setImage(Bitmap bitmap) {
        if(bitmap == null) {
            return;
        }
        imageView.setImageBitmap(bitmap);
    }


    /**
     * @param title 广告标题
     * @param desc  广告描述
     */
    public void bindData(String title, String desc, String label, int delay) {
        // A null or empty title or description hides that text view with GONE, so the other one
        // keeps the column.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(desc)) {
            descView.setVisibility(GONE);
        } else {
            descView.setText(desc);
        }

        // The label is passed to the button as given, whether or not it is empty.
        actionButton.setText(label);
        // Showing the view is the last step, so the text is already in place when it appears.
        fadeInAfter(delay);
    }

    protected void createImageView() {
        // The corner radius is 12 dp when imageSize is at least 60, otherwise 8 dp. For example,
        // imageSize 48 gives 8 dp.
        int cornerRadius = config.imageSize >= 60 ? 12 : 8;
        imageView = new RoundImageView(getContext(), DensityUtil.dip2px(getContext(), cornerRadius));
        imageView.setId(generateViewId());
    }

    protected void createTextViews() {
        textLayout = new LinearLayout(getContext());
        textLayout.setId(generateViewId());
        textLayout.setOrientation(LinearLayout.VERTICAL);

        {
            titleView = new TextView(getContext());
            TemplateUtils.applyTextStroke(titleView);
            titleView.setTextColor(getContext().getResources().getColor(config.titleColor));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.titleTextSize);
            titleView.setGravity(Gravity.LEFT);
            // Small row cards limit the title to 5 ems and every other case to 6. The title is one
            // line, cut with an ellipsis at the end.
            titleView.setMaxEms(config.layoutType == 0 && !config.large ? 5: 6);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine();
            titleView.setMaxLines(1);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Text is centred in the stacked layout and left-aligned in the row, to match how the
            // column is placed.
            if(config.layoutType == 1) {
                param.gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                param.gravity = Gravity.LEFT;
            }
            textLayout.addView(titleView, param);
        }

        {
            descView = new TextView(getContext());
            descView.setTextColor(getContext().getResources().getColor(config.descColor));
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.descTextSize);
            descView.setGravity(Gravity.LEFT);
            descView.setSingleLine();
            descView.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if(config.layoutType == 1) {
                param.gravity = Gravity.CENTER_HORIZONTAL;
            }else {
                param.gravity = Gravity.LEFT;
            }
            // Adds a 4 dp gap between the title and the description.
            param.topMargin = DensityUtil.dip2px(getContext(), 4);
            textLayout.addView(descView, param);
        }
    }

    protected void createActionButton() {
        actionButton = new ActionButton(getContext(), config.style);
        // The stack uses text size 16 and spacing 8, and the row uses 12 and 4, in whatever units
        // ActionButton applies.
        actionButton.setTextSize(isHorizontal() ? 16 : 12);
        actionButton.setSpacing(isHorizontal() ? 8 : 4);
    }

    /**
     * Relies on layoutChildren having given textLayout RelativeLayout params, which the
     * constructor guarantees.
     */
    public void hideImage() {
        imageView.setVisibility(GONE);
        if(!isHorizontal()) {
            // In the row, the text column stops anchoring to the right of the image and moves to
            // the parent start, 12 dp in.
            LayoutParams lp = (LayoutParams) textLayout.getLayoutParams();
            lp.leftMargin = DensityUtil.dip2px(getContext(), 12);
            lp.removeRule(RelativeLayout.RIGHT_OF);
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        } else {
            // 标题
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            LayoutParams lp = (LayoutParams) textLayout.getLayoutParams();
            lp.bottomMargin+=DensityUtil.dip2px(getContext(), 30);
        }
    }

    /**
     * Returns null only when actionButton is null. Otherwise it returns the button's view, not the
     * ActionButton itself.
     */
    public BaseView getActionButton() {
        return actionButton != null ? actionButton.getView() : null;
    }

    protected boolean isHorizontal() {
        // Only layoutType 1 counts as horizontal, which is the stacked arrangement. Every other
        // value uses the row arrangement.
        return config.layoutType == 1;
    }
}
