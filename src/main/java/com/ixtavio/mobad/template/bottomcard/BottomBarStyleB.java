/*
 * Builds a bottom-anchored ad card whose title row ends in either an interaction button or an
 * action button, chosen once from the style passed to the constructor. A rounded layout with a
 * faint white fill wraps a translucent black layer inset by one pixel, which holds a fixed-size
 * RelativeLayout with an icon at left, a tag pill at right and a two-row text column between them.
 * The same style test (0 or 2 versus any other value) is repeated in initTextContainer,
 * setTemplateListener and bindData, so only one of the two button fields is created and then used.
 * Color changes go to the tag background and an optional ColorChangeListener.
 */
package com.ixtavio.mobad.template.bottomcard;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.widget.ActionButton;
import com.ixtavio.mobad.template.widget.AdvertiserView;
import com.ixtavio.mobad.template.cmn.AbstractImageView;
import com.ixtavio.mobad.template.cmn.ColorBinder;
import com.ixtavio.mobad.template.cmn.ColorChangeListener;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.RoundImageView;
import com.ixtavio.mobad.template.data.TemplateInstance;
import com.ixtavio.mobad.template.data.TemplateData;
import com.ixtavio.mobad.template.interact.InteractButtonView;

/**
 * 底部卡片样式B：图标、标题、信息标签或互动按钮、按钮与广告主信息
 */
public class BottomBarStyleB extends BaseTemplateView {
    private Context appContext;
    /**
     * Set once in the constructor; 0 and 2 select InteractButtonView, and any other value selects
     * ActionButton.
     */
    private int style;
    private RoundCornerLayout outerLayout;
    private RelativeLayout contentLayout;
    private AbstractImageView iconView;
    private LinearLayout textContainer;
    private TextView titleView;
    private AdvertiserView advertiserView;
    private TextView tagView;
    private RoundCornerLayout bgLayout;
    /**
     * Created only when style is neither 0 nor 2, and null otherwise.
     */
    private ActionButton infoView;
    /**
     * Created only when style is 0 or 2, and null otherwise.
     */
    private InteractButtonView tagInfoView;
    /**
     * Set only by a non-null setColorChangeListener call, so each use checks for null first.
     */
    private ColorChangeListener colorListener;
    private AdData adData;

    public BottomBarStyleB(Context context, int style, AdData adData) {
        super(context);
        appContext = context.getApplicationContext();
        this.style = style;
        this.adData = adData;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // -2 is WRAP_CONTENT; rule 12 is ALIGN_PARENT_BOTTOM and rule 14 is CENTER_HORIZONTAL,
        // which apply only inside a RelativeLayout parent.
        layoutParams.addRule(12);
        layoutParams.addRule(14);
        layoutParams.bottomMargin = DensityUtil.dip2px(appContext, 16f);
        setLayoutParams(layoutParams);

        outerLayout = new RoundCornerLayout(appContext);
        outerLayout.setRadius(DensityUtil.dip2px(appContext,16f));
        // White at alpha 51 (20%) fills the outer layer; with the 1-pixel margins below, it shows
        // only as a thin ring around the darker inner layer.
        outerLayout.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE,51));

        RoundCornerLayout innerLayout = new RoundCornerLayout(appContext);
        innerLayout.setRadius(DensityUtil.dip2px(appContext,16f));
        // Alpha 153 of 255 makes the inner layer 60% opaque black.
        innerLayout.setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK,153));

        RelativeLayout.LayoutParams outerParams = new RelativeLayout.LayoutParams(-2, -2);
        // These margins are raw pixels rather than dip2px values, so the ring is 1 pixel wide at
        // any density.
        outerParams.setMargins(1,1,1,1);

        contentLayout = new RelativeLayout(appContext);
        // Fixed card size of dip2px(504) by dip2px(64), with 8 dp of left padding and 4 dp of
        // right padding.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(appContext, 504f),DensityUtil.dip2px(appContext, 64f));
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setPadding(DensityUtil.dip2px(appContext,8f),0,DensityUtil.dip2px(appContext,4f),0);

        innerLayout.addView(contentLayout);
        outerLayout.addView(innerLayout,outerParams);
        addView(outerLayout);

        // The icon and tag must have their generated IDs before initTextContainer adds rules that
        // point at them.
        initIconView(context);
        initTagView(context);
        initTextContainer(context);
    }

    /**
     * 图标区域
     */
    private void initIconView(Context context) {
        iconView = new RoundImageView(context,DensityUtil.dip2px(appContext,21f));
        iconView.setId(View.generateViewId());
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);

        int iconSize = DensityUtil.dip2px(context, 40f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        // This 4 dp margin plus the 8 dp left padding puts the icon 12 dp from the card's left
        // edge.
        layoutParams.leftMargin = DensityUtil.dip2px(appContext,4f);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconView.setLayoutParams(layoutParams);
        contentLayout.addView(iconView);
    }

    /**
     * tag标签
     */
    private void initTagView(Context context) {
        bgLayout = new RoundCornerLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // This 12 dp margin plus the 4 dp right padding puts the tag 16 dp from the card's right
        // edge.
        layoutParams.rightMargin = DensityUtil.dip2px(appContext,12f);
        bgLayout.setLayoutParams(layoutParams);
        bgLayout.setId(View.generateViewId());
        bgLayout.setBackgroundColor(defaultColor);

        tagView = new TextView(context);
        // LengthFilter(4) also applies to setText, so bindData shows only the first 4 characters
        // of a longer brand.
        tagView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 28f));
        tagView.setLayoutParams(textParams);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tagView.setGravity(Gravity.CENTER);
        tagView.setLines(1);
        tagView.setMaxWidth(DensityUtil.dip2px(appContext, 80f));
        int padding = DensityUtil.dip2px(context, 10f);
        tagView.setPadding(padding, 0, padding, 0);
        TextPaint textPaint = tagView.getPaint();
        // 设置描边宽度
        textPaint.setStrokeWidth(0.8f);
        // 设定是否为空心或者实心
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tagView.setTextColor(Color.WHITE);
        bgLayout.addView(tagView);
        // Runs after layout so the measured height is known; half of it rounds the ends, e.g. a
        // 28-pixel height gives a 14-pixel radius, and a height of 0 falls back to dip2px(16).
        // Nothing happens once the inherited destroyed flag is set.
        tagView.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed)
                {
                    int bgRadius = tagView.getHeight()>0?tagView.getHeight()/2:DensityUtil.dip2px(context,16f);
                    bgLayout.setRadius(bgRadius);
                }
            }
        });
        contentLayout.addView(bgLayout);
    }

    /**
     * 文案区域
     */
    private RelativeLayout.LayoutParams initTextContainer(Context context) {
        textContainer = new LinearLayout(context);
        textContainer.setId(View.generateViewId());
        textContainer.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The column is held between the icon and the tag, with 12 dp margins on each side, so its
        // width is limited to the gap between them.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, bgLayout.getId());
        layoutParams.setMarginStart(DensityUtil.dip2px(context, 12f));
        layoutParams.setMarginEnd(DensityUtil.dip2px(context, 12f));
        textContainer.setLayoutParams(layoutParams);
        textContainer.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout line1 = new LinearLayout(appContext);
        line1.setOrientation(LinearLayout.HORIZONTAL);
        line1.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.LEFT);
        titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setTextColor(Color.WHITE);
        TextPaint textPaint = titleView.getPaint();
        // 设置描边宽度
        textPaint.setStrokeWidth(0.8f);
        // 设定是否为空心或者实心
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titleView.setLines(1);
        // One line, setMaxEms(10) and END ellipsize cut a long title to about ten ems, followed by
        // an ellipsis.
        titleView.setMaxEms(10);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        line1.addView(titleView);

        // Shared by whichever button is added: a fixed dip2px(14) height and a 4 dp gap after the
        // title.
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(),14f));
        infoParams.leftMargin = DensityUtil.dip2px(getContext(),4f);
        // 样式 0 和 2 使用互动按钮，其余样式使用信息标签
        if (style == 0 || style == 2) {
            // Each branch leaves the other button field null, and the later style checks rely on
            // that.
            tagInfoView = InteractButtonView.create(getContext(), Color.TRANSPARENT,Color.TRANSPARENT, adData);
            line1.addView(tagInfoView, infoParams);
        } else {
            // The ActionButton gets #42464C at alpha 137 (about 54%) as its color argument.
            infoView = ActionButton.create(appContext, ColorUtils.setAlphaComponent(Color.parseColor("#42464C"),137), adData);
            line1.addView(infoView, infoParams);
        }
        textContainer.addView(line1);

        // Second row under the title row, full width and 4 dp below it.
        advertiserView = new AdvertiserView(appContext);
        advertiserView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams infoTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoTextParams.topMargin = DensityUtil.dip2px(appContext, 4f);
        textContainer.addView(advertiserView, infoTextParams);
        contentLayout.addView(textContainer);
        return layoutParams;
    }

    @Override
    protected void onPrepare() {
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        // A non-null bitmap shows the icon again; a null one hides it with GONE and adds
        // ALIGN_PARENT_LEFT to the text column, while its RIGHT_OF rule stays.
        if (bitmap != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageBitmap(bitmap);
        } else {
            iconView.setVisibility(GONE);
            if(null != textContainer && null != textContainer.getLayoutParams() && textContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // The layout is updated only while the column is still a child of contentLayout.
                if(contentLayout.indexOfChild(textContainer)>=0) {
                    contentLayout.updateViewLayout(textContainer, layoutParams);
                }
            }
        }
    }

    @Override
    public void setTemplateListener(TemplateView.TemplateListener templateListener) {
        // Uses the same style test as initTextContainer so the listener reaches the button that
        // was actually built; changing one test without the other would call a method on a null
        // field.
        if (style == 0 || style == 2) {
            tagInfoView.setTemplateListener(templateListener);
        } else {
            infoView.setTemplateListener(templateListener);
        }
        advertiserView.setTemplateListener(templateListener);
    }

    @Override
    public void setColorChangeListener(ColorChangeListener colorChangeListener) {
        // A null listener is ignored and any earlier listener stays registered.
        if (null != colorChangeListener) {
            this.colorListener = colorChangeListener;
            ColorBinder.bind(bgLayout, colorChangeListener);
        }

    }

    @Override
    public void bindData(TemplateData data) {
        // Null data leaves every view unchanged.
        if (null != data) {
            titleView.setText(data.title);
            tagView.setText(data.brand);
            // Style 0 or 2 binds data.avatar to the interaction button; any other style binds
            // data.logo to the ActionButton.
            if (style == 0 || style == 2) {
                tagInfoView.bind(data.muted, data.clickable, data.avatar, data.adLabel);
            } else {
                infoView.bind(data.muted, data.clickable, data.logo, data.adLabel);
            }
            TemplateInstance actionInfo = data.templateInstance;
            if (actionInfo!=null) {
                advertiserView.setInfo(actionInfo.title,actionInfo.content);
            } else {
                // Without a templateInstance the advertiser row is hidden with GONE.
                advertiserView.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void playColorAnimation() {
        // The listener is told first; then the background is set to activeColor and animated from
        // defaultColor to activeColor over 350 ms.
        if (null != colorListener) {
            colorListener.onColorChanged(activeColor);
        }
        bgLayout.setBackgroundColor(activeColor);
        ObjectAnimator background = ObjectAnimator.ofInt(bgLayout, "backgroundColor", defaultColor, activeColor);
        background.setDuration(350);
        // ArgbEvaluator blends each color channel separately instead of interpolating the packed
        // int, which would pass through unrelated colors.
        background.setEvaluator(new ArgbEvaluator());
        background.start();
    }

    @Override
    protected void applyActiveColor() {
        // The listener is notified here every time; when shouldAnimate is true, playColorAnimation
        // notifies it again and animates, and otherwise this method does not change the tag
        // background.
        if (null != colorListener) {
            colorListener.onColorChanged(activeColor);
        }
        if (shouldAnimate) {
            playColorAnimation();
        }

    }
}
