/*
 * Builds a bottom-anchored ad card as a view tree: a rounded outer layout wraps a rounded
 * translucent black layer, which holds a fixed-size RelativeLayout with an icon at left, a tag
 * pill at right and a two-row text column between them. The constructor creates the child views in
 * a fixed order, because the text column's layout rules refer to the generated IDs of the icon and
 * the tag background. After construction, callers pass content through setIcon and bindData and
 * attach listeners through setTemplateListener, setMockEventListener and setColorChangeListener.
 * The tag background starts at the inherited defaultColor and moves to activeColor through
 * applyActiveColor or playColorAnimation, and a registered ColorChangeListener is told the new
 * color.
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
import com.ixtavio.mobad.template.cmn.AbstractImageView;
import com.ixtavio.mobad.template.cmn.ColorBinder;
import com.ixtavio.mobad.template.cmn.ColorChangeListener;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.RoundImageView;
import com.ixtavio.mobad.template.cmn.baseview.MockEventListener;
import com.ixtavio.mobad.template.data.TemplateInstance;
import com.ixtavio.mobad.template.data.TemplateData;

/**
 * 底部卡片样式A：图标、标题、信息标签、按钮与附加信息
 */
public class BottomBarStyleA extends BaseTemplateView {
    /**
     * Application context taken from the constructor argument; most child views and dip2px sizes
     * use it, while a few calls still use the passed context or getContext().
     */
    private Context appContext;
    private RoundCornerLayout outerLayout;
    private RelativeLayout contentLayout;
    private AbstractImageView iconView;
    private LinearLayout textContainer;
    private TextView titleView;
    /**
     * ActionButton in the title row; it receives the template listener and the muted, clickable,
     * logo and adLabel values from bindData.
     */
    private ActionButton infoView;
    private InfoView extraView;
    private TextView tagView;
    /**
     * Rounded background of the tag; its generated ID anchors the text column's right side, and
     * its color is what the color methods change.
     */
    private RoundCornerLayout bgLayout;
    /**
     * Set only by a non-null setColorChangeListener call and otherwise null, so each use checks
     * for null first.
     */
    private ColorChangeListener colorListener;
    private AdData adData;

    public BottomBarStyleA(Context context, AdData adData){
        super(context);
        appContext = context.getApplicationContext();
        // Replaces the inherited activeColor, the color the tag background moves to in
        // applyActiveColor and playColorAnimation.
        activeColor = Color.parseColor("#1AB883");
        this.adData = adData;
        // -2 is WRAP_CONTENT; rule 12 is ALIGN_PARENT_BOTTOM and rule 14 is CENTER_HORIZONTAL,
        // which take effect only when this view sits in a RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(12);
        layoutParams.addRule(14);
        layoutParams.bottomMargin = DensityUtil.dip2px(appContext, 16f);
        setLayoutParams(layoutParams);

        outerLayout = new RoundCornerLayout(appContext);
        outerLayout.setRadius(DensityUtil.dip2px(appContext,16f));

        RoundCornerLayout innerLayout = new RoundCornerLayout(appContext);
        innerLayout.setRadius(DensityUtil.dip2px(appContext,16f));
        // Alpha 140 of 255 makes this layer about 55% opaque black.
        innerLayout.setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK,140));

        RelativeLayout.LayoutParams outerParams = new RelativeLayout.LayoutParams(-2, -2);

        contentLayout = new RelativeLayout(appContext);
        // Fixed card size of dip2px(504) by dip2px(74); the icon, tag and text column are
        // vertically centered within this height.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(appContext, 504f),DensityUtil.dip2px(appContext, 74f));
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setPadding(DensityUtil.dip2px(appContext, 16f),0,DensityUtil.dip2px(appContext, 16f),0);

        // Nesting runs contentLayout inside innerLayout inside outerLayout, then outerLayout into
        // this view; both rounded layers use the same dip2px(16) radius.
        innerLayout.addView(contentLayout);
        outerLayout.addView(innerLayout,outerParams);
        addView(outerLayout);

        // The icon and tag must exist and carry generated IDs before initTextContainer adds its
        // RIGHT_OF and LEFT_OF rules pointing at them.
        initIconView(context);
        initTagView(context);
        initTextContainer(context);
    }

    /**
     * 图标区域
     */
    private void initIconView(Context context) {
        // The value passed here, dip2px(21), is half of the dip2px(42) side set below.
        iconView = new RoundImageView(context,DensityUtil.dip2px(appContext,21f));
        iconView.setId(View.generateViewId());
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);

        int iconSize = DensityUtil.dip2px(context, 42f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconView.setLayoutParams(layoutParams);
        contentLayout.addView(iconView);
    }

    /**
     * tag标签
     */
    private void initTagView(Context context) {
        // The rounded layout is the visible pill; the TextView inside it only draws the text.
        bgLayout = new RoundCornerLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bgLayout.setLayoutParams(layoutParams);
        bgLayout.setId(View.generateViewId());
        bgLayout.setBackgroundColor(defaultColor);

        tagView = new TextView(context);
        // LengthFilter(4) also applies to setText, so a brand from bindData longer than 4
        // characters keeps only its first 4.
        tagView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 28f));
        tagView.setLayoutParams(textParams);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tagView.setGravity(Gravity.CENTER);
        tagView.setLines(1);
        // The tag is also limited to dip2px(80) wide and a single line.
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
        // Posted so it runs after layout, when the tag has a measured height; half that height
        // gives rounded ends, e.g. a 28-pixel-tall tag gets a 14-pixel radius. A height of 0 falls
        // back to dip2px(16), and nothing happens once the inherited destroyed flag is set.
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
        // The column is held between the icon and the tag, with a 12 dp margin on each side, so
        // its width is limited to the space left between them.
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
        // White at alpha 216 (about 85%) makes the title slightly dimmer than the white tag text.
        titleView.setTextColor(ColorUtils.setAlphaComponent(Color.WHITE,216));
        TextPaint textPaint = titleView.getPaint();
        // 设置描边宽度
        textPaint.setStrokeWidth(0.8f);
        // 设定是否为空心或者实心
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // One line, END ellipsize and setMaxEms(10) keep a long title to about ten ems, ending in
        // an ellipsis.
        titleView.setMaxEms(10);
        infoView = ActionButton.create(appContext, ColorUtils.setAlphaComponent(Color.WHITE,51), adData);
        // The ActionButton gets a fixed dip2px(14) height and an 8 dp gap after the title.
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(),14f));
        infoParams.leftMargin = DensityUtil.dip2px(getContext(),8f);
        infoView.setLayoutParams(infoParams);
        line1.addView(titleView);
        line1.addView(infoView);
        textContainer.addView(line1);

        // Second row under the title row, full width and 4 dp below it.
        extraView = InfoView.create(appContext);
        LinearLayout.LayoutParams infoTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoTextParams.topMargin = DensityUtil.dip2px(appContext, 4f);
        textContainer.addView(extraView, infoTextParams);
        contentLayout.addView(textContainer);
        return layoutParams;
    }

    @Override
    protected void onPrepare() {
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        // A non-null bitmap shows the icon again; a null one hides it with GONE and adds
        // ALIGN_PARENT_LEFT to the text column, while the RIGHT_OF rule to the icon stays in
        // place.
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
        // The same listener goes to both interactive children; this view does not keep its own
        // reference to it.
        infoView.setTemplateListener(templateListener);
        extraView.setTemplateListener(templateListener);
    }

    @Override
    public void setMockEventListener(MockEventListener mockEventListener) {
        super.setMockEventListener(mockEventListener);
        // After the inherited setup, the tag radius is set to the inherited cornerRadius; the
        // runnable posted in initTagView also sets this radius, so whichever runs last decides it.
        bgLayout.setRadius(cornerRadius);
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
        // Null data leaves every view unchanged; without a templateInstance the extra row is
        // hidden with GONE.
        if (null != data) {
            titleView.setText(data.title);
            tagView.setText(data.brand);
            infoView.bind(data.muted, data.clickable, data.logo, data.adLabel);
            TemplateInstance actionInfo = data.templateInstance;
            if (actionInfo!=null) {
                extraView.setInfo(actionInfo.title,actionInfo.content);
            } else {
                extraView.setVisibility(GONE);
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
        // ArgbEvaluator blends each color channel separately, whereas plain int interpolation of
        // the packed value would pass through unrelated colors.
        background.setEvaluator(new ArgbEvaluator());
        background.start();
    }

    @Override
    protected void applyActiveColor() {
        // The listener is notified here every time; when shouldAnimate is true, playColorAnimation
        // notifies it a second time and runs the animation, and otherwise this method does not
        // change the tag background.
        if (null != colorListener) {
            colorListener.onColorChanged(activeColor);
        }
        if (shouldAnimate) {
            playColorAnimation();
        }

    }
}
