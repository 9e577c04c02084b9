/*
 * Builds a splash-ad banner from an AdBannerStrategy inside a FrameLayout. bind clears the old
 * children and creates a ConstraintLayout content box with a GradientDrawable border. It then pins
 * icon images left, centre or right, adds a one- or two-line text column between the side icons,
 * fits the box to the screen with margins, and prepares an optional colour, scale or alpha
 * animator. The steps pass measurements through shared fields (iconLeftSpace, iconRightSpace,
 * maxIconHeight, textWidth), so bind must keep its call order. Attaching starts the animator and
 * posts a TouchDelegate on the parent that widens the box's touch area; detaching cancels the
 * animator and removes the box's children.
 */
package com.elravo.adn.extend.view.banner;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.base.utils.ViewUtils;
import com.elravo.adn.extend.strategy.AdBannerStrategy;
import com.elravo.adn.extend.utils.ColorUtils2;
import com.elravo.adn.extend.utils.LogUtils;
import com.elravo.adn.extend.view.widget.BaseNetImageView;
import com.elravo.adn.extend.view.widget.NetImageView;

import java.util.List;

public class SplashBannerLayout extends FrameLayout implements BannerView {

    private static final String TAG = "SplashBannerLayout";

    /**
     * 默认 文字色值
     */
    private static final int DEFAULT_TEXT_COLOR = Color.BLACK;
    /**
     * 默认 描边色值
     */
    private static final int DEFAULT_STROKE_COLOR = Color.WHITE;
    /**
     * 默认 背景色值
     */
    private static final int DEFAULT_BG_COLOR = Color.WHITE;
    /**
     * 默认 动画背景色值
     */
    private static final int DEFAULT_ANIM_COLOR = Color.WHITE;

    /**
     * Fixed ID given to the content box in createBorderLayout; icon and text constraints use it
     * through contentLayout.getId() as the parent edges.
     */
    @SuppressLint("ResourceType")
    @IdRes
    private int contentLayoutId = 1000;

    /**
     * Margins computed by applyBorderLayout and written into the content box's FrameLayout params.
     */
    private float borderLeftMargin;

    private float borderRightMargin;

    /**
     * viewgroup -> icon + texts
     */
    @Nullable
    private ConstraintLayout contentLayout;

    private LinearLayout textContainer;

    /**
     * 依赖的父布局
     */
    private View parentView;

    /**
     * Tallest icon height in px seen by addIcons; bind compares it with borderHeight to pad this
     * layout vertically so taller icons have room.
     */
    private int maxIconHeight;

    /**
     * Largest px width claimed on the left by a left-pinned icon (icon width plus its left and
     * right spacing); used as the text column's left margin and subtracted from screen width in
     * applyBorderLayout.
     */
    private int iconLeftSpace = 0;

    /**
     * Same as iconLeftSpace, for right-pinned icons and the text column's right margin.
     */
    private int iconRightSpace = 0;

    /**
     * Widest measured text line plus the text column's horizontal padding, in px, set by addTexts.
     */
    private float textWidth = 0;

    /**
     * Border height in px, set in createBorderLayout when a border exists.
     */
    private int contentHeight;
    /**
     * Layout params of the content box; createBorderLayout, applyBorderLayout and
     * setupBorderAnimation each reassign or edit them, and the scale animation changes them on
     * every frame.
     */
    private FrameLayout.LayoutParams contentParams;

    /**
     * Built by setupBorderAnimation, started in onAttachedToWindow, cancelled and set to null in
     * onDetachedFromWindow.
     */
    private ValueAnimator borderAnimator;

    /**
     * 视图资源
     */
    @NonNull
    private AdBannerStrategy strategy;

    // 点击区域上下扩展
    private int clickExtendVertical;
    // 点击区域左右扩展
    private int clickExtendHorizontal;

    /**
     * Widened touch rectangle in the parent's coordinates, rebuilt by each posted update and also
     * stored as this view's tag.
     */
    private Rect hitRect;
    /**
     * Together with updateIntervalMs, limits updateTouchArea to at most one post per 100 ms.
     */
    private long lastUpdateTime = 0;
    private long updateIntervalMs = 100;
    /**
     * Last runnable posted to the parent, kept so onDetachedFromWindow can remove it from the
     * queue.
     */
    private Runnable touchAreaUpdater;
    private int borderHeight;
    /**
     * Start and end values read by the animator listener; only the group for the chosen animation
     * style gets set.
     */
    private int animFromColor;
    private int animToColor;
    private int scaleFromHeight;
    private int scaleToHeight;
    private int scaleFromWidth;
    private int scaleToWidth;
    private float alphaFrom;
    private float alphaTo;
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener;

    public SplashBannerLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public SplashBannerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SplashBannerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Turns off clipping so children such as icons taller than the border, or a scaled box, can
     * draw past this view's bounds.
     */
    private void init() {
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Measures the whole text as one line with the view's paint and adds 1 px for rounding; a null
     * view, text or paint gives 0. A title measuring 120.4 px returns 121.4.
     */
    private float measureTextWidth(@Nullable TextView v) {
        float width = 0.0f;
        if (v != null && v.getText() != null) {
            if(v.getPaint() != null){
                width = v.getPaint().measureText(v.getText().toString()) + 1;
            }
        }
        return width;
    }

    /**
   * 添加 icon 布局.
   * 采用约束布局实现左中右贴边计算包裹性布局
   */
    private void addIcons() {
        // Without icons or a content box nothing is added and the icon reservations stay as they
        // were.
        if (strategy.icons == null || strategy.icons.size() == 0 || contentLayout == null) {
            return;
        }
        for (AdBannerStrategy.Icon icon : strategy.icons) {
            // Each side is at least 20 dp, so an icon declared 12 dp wide is laid out 20 dp wide.
            int width = ViewUtils.dip2px(getContext(), Math.max(icon.width, 20));
            int height = ViewUtils.dip2px(getContext(), Math.max(icon.height, 20));
            maxIconHeight = Math.max(maxIconHeight, height);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, height);
            // Negative spacing becomes 0, and fractional dp values are truncated by the int cast
            // before conversion.
            int leftSpace = ViewUtils.dip2px(getContext(), icon.leftSpace > 0 ? (int)icon.leftSpace : 0);
            int rightSpace = ViewUtils.dip2px(getContext(), icon.rightSpace > 0 ? (int) icon.rightSpace : 0);
            int leftSpaceWidth = 0;
            int rightSpaceWidth = 0;
            // posStyle 0 pins the icon left and reserves its width plus spacing; 2 does the same
            // on the right; 1 centres it and reserves nothing; other values get no horizontal
            // constraint. At density 2, a 24 dp left icon with 4 and 8 dp spacing reserves 48+8+16
            // = 72 px.
            switch (icon.posStyle) {
                case 0: //  居左
                    params.leftToLeft = contentLayout.getId();
                    leftSpaceWidth = width + leftSpace + rightSpace;
                    break;
                case 1://  居中
                    params.leftToLeft = contentLayout.getId();
                    params.rightToRight = contentLayout.getId();
                    break;
                case 2:// 居右
                    params.rightToRight = contentLayout.getId();
                    rightSpaceWidth = width + leftSpace + rightSpace;
                    break;
            }

            // Top and bottom constraints centre the icon vertically; an icon taller than the box
            // overflows it, which the disabled clipping allows.
            params.topToTop = contentLayout.getId();
            params.bottomToBottom = contentLayout.getId();
            params.leftMargin = leftSpace;
            params.rightMargin = rightSpace;
            // Only the largest reservation on each side is kept, because every icon on one side is
            // pinned to the same parent edge.
            iconLeftSpace = Math.max(iconLeftSpace, leftSpaceWidth);
            iconRightSpace = Math.max(iconRightSpace, rightSpaceWidth);
            String imageUrl = icon.imageUrl;
            // On API 21 and above imageStyle picks plain loading (0) or the rounded flag (1); any
            // other imageStyle returns from addIcons at once, so this icon and any later ones are
            // not added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
              BaseNetImageView imageView = new BaseNetImageView(getContext());
              switch (icon.imageStyle) {
                case 0: // 图片本身形状
                  imageView.loadImage(imageUrl, false);
                  break;
                case 1: // 圆角矩形图片实现
                  imageView.loadImage(imageUrl, true);
                  break;
                default:
                  return;
              }
              contentLayout.addView(imageView, params);
            } else {
              // Below API 21, NetImageView is used and imageStyle is ignored.
              NetImageView imageView = new NetImageView(getContext());
              imageView.loadImage(imageUrl);
              contentLayout.addView(imageView, params);
            }
        }

    }

    /**
     * 根据是否有图标 文案进行边框包裹性布局.
     */
    private void applyBorderLayout() {
        // Runs after addIcons and addTexts, because the spare width depends on textWidth and the
        // icon reservations.
        if (strategy.border == null || contentLayout == null) {
            return;
        }
        int width = CommonUtils.getScreenWidth(getContext());
        if (width <= 0) {
            return;
        }
        int contentSpace = (int) (width - textWidth - iconLeftSpace - iconRightSpace);
        // Border spacing is scaled from a 375-unit-wide design to the screen width; leftSpace 20
        // on a 1080 px screen gives 20*1080/375 = 57.6, truncated to 57 px.
        int leftSpace = strategy.border.leftSpace > 0 ? (int) (strategy.border.leftSpace * width / 375) : 0;
        int rightSpace = strategy.border.rightSpace > 0 ? (int) (width * strategy.border.rightSpace / 375) : 0;
        int needSpaceWidth = leftSpace + rightSpace;
        int newLeftSpace = 0;
        int newRightSpace = 0;
        // If the requested margins exceed the spare width, each shrinks by half the excess. Width
        // 1080, text 700, no icons gives 380 spare; margins 250+250 = 500 shrink by 60 to 190
        // each. If no width is spare, both margins are 0.
        if (contentSpace > 0) {
            if (needSpaceWidth > contentSpace) {
                int needMove = (needSpaceWidth - contentSpace) / 2;
                // 需要移位的距离
                newLeftSpace = leftSpace - needMove;
                newRightSpace = rightSpace - needMove;
            } else{
                // 不需要移位，内容宽度够包括
                newLeftSpace = leftSpace;
                newRightSpace = rightSpace;
            }
        }
        borderLeftMargin = newLeftSpace;
        borderRightMargin = newRightSpace;
        // The cast holds because createBorderLayout adds the content box directly to this
        // FrameLayout.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) contentLayout.getLayoutParams();
        contentParams = layoutParams;
        contentParams.leftMargin = (int) borderLeftMargin;
        contentParams.rightMargin = (int) borderRightMargin;
        contentLayout.setLayoutParams(contentParams);
    }


    /**
     * 添加 文字content.
     * @param adName 不为空时替换第一条文案的标题
     */
    private void addTexts(@Nullable String adName) {
        // At most two entries are used, and the second line is added only when the list has
        // exactly two; with three or more, only the first is shown.
        List<AdBannerStrategy.Content> contentList = strategy.contents;
        if(contentList == null || contentList.size() == 0|| contentLayout == null){
            return;
        }
        textContainer = new LinearLayout(getContext());
        textContainer.setOrientation(LinearLayout.VERTICAL);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        AdBannerStrategy.Content content = contentList.get(0);
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-empty adName replaces the first entry's title; other fields still come from that
        // entry.
        String title = !TextUtils.isEmpty(adName)?adName:content.title;
        TextView tv = ViewUtils.createTextView(getContext(),
                content.font, ColorUtils2.parseRgbaColor(content.color, DEFAULT_TEXT_COLOR), title,  content.textAlignment);
        textContainer.addView(tv, titleParam);
        // The title is bolded before it is measured, so textWidth reflects the bold glyphs.
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textWidth = measureTextWidth(tv);
        if(contentList.size() == 2){
            AdBannerStrategy.Content content2 = contentList.get(1);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView content2TV = ViewUtils.createTextView(getContext(),
                    content2.font, ColorUtils2.parseRgbaColor(content.color, DEFAULT_TEXT_COLOR), content2.title,  content2.textAlignment);
            textContainer.addView(content2TV, param);
            // The line with the larger textAlignment value is bold and the other normal; equal
            // values make both bold. Values 2 and 1 give a bold title and a normal second line.
            if(content.textAlignment > content2.textAlignment){
                // 加粗处理
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                content2TV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }else if(content.textAlignment < content2.textAlignment){
                // 加粗处理
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                content2TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else{
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                content2TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            // The column is as wide as its widest line, so textWidth takes the larger measurement.
            textWidth = Math.max(measureTextWidth(tv), measureTextWidth(content2TV));
        }
        // Padding defaults to 20 dp per side when the entry's spacing is not positive, and it is
        // added to textWidth so applyBorderLayout sees the full column width.
        int paddingL = ViewUtils.dip2px(getContext(), content.leftSpace > 0 ? content.leftSpace : 20);
        int paddingRight = ViewUtils.dip2px(getContext(), content.rightSpace > 0 ? content.rightSpace : 20);
        textContainer.setPadding(paddingL, 0, paddingRight, 0);
        textWidth += paddingL + paddingRight;
        params.leftToLeft = contentLayout.getId();
        params.rightToRight = contentLayout.getId();
        params.topToTop = contentLayout.getId();
        params.bottomToBottom = contentLayout.getId();
        // Margins equal to the icon reservations keep the text between the side icons; this needs
        // addIcons to have run first.
        params.leftMargin = iconLeftSpace;
        params.rightMargin = iconRightSpace;
        contentLayout.addView(textContainer, params);
    }

    /**
     * 设置边框动画.
     */
    private void setupBorderAnimation() {
        // Without a border, an animation or a style name, no animator is built, and
        // onAttachedToWindow then starts nothing.
        if(contentLayout == null || strategy.border == null){
            return;
        }
        AdBannerStrategy.Border border = strategy.border;
        if(border.animation == null || TextUtils.isEmpty(border.animation.style)){
            return;
        }
        // isRepeat 为 0.0 时无限往返循环
        boolean isRepeat = border.animation.isRepeat == 0.0f;
        // The animator runs from 0 to 1; time is cast to long before multiplying, so the duration
        // is a whole number of seconds. A non-zero isRepeat plays it once.
        borderAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration((long) border.animation.time * 1000L);
        if(isRepeat){
            borderAnimator.setRepeatCount(ValueAnimator.INFINITE);
            borderAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }
        contentParams = (FrameLayout.LayoutParams)contentLayout.getLayoutParams();
        // When the method gets this far, a border exists, so this is the GradientDrawable set by
        // createBorderLayout.
        GradientDrawable background = (GradientDrawable)contentLayout.getBackground();
        switch (border.animation.style) {
            case "color":
                animFromColor = ColorUtils2.parseRgbaColor(border.animation.propFrom,
                        DEFAULT_ANIM_COLOR);
                animToColor = ColorUtils2.parseRgbaColor(border.animation.propTo,
                        DEFAULT_ANIM_COLOR);
                break;
            case "scale": {
                // Sizes are written "width*height" in dp, such as "300*56". A value that is null
                // or has no '*' leaves the earlier fields unchanged; Integer.parseInt throws on
                // non-integer parts.
                if (border.animation.propFrom != null && border.animation.propFrom.split(
                        "\\*").length >= 2) {
                    scaleFromWidth = Integer.parseInt(border.animation.propFrom.split("\\*")[0]);
                    scaleFromHeight = Integer.parseInt(border.animation.propFrom.split("\\*")[1]);
                }
                if (border.animation.propTo != null && border.animation.propTo.split(
                        "\\*").length >= 2) {
                    scaleToWidth = Integer.parseInt(border.animation.propTo.split("\\*")[0]);
                    scaleToHeight = Integer.parseInt(border.animation.propTo.split("\\*")[1]);
                }
                // scale 图片 根据真实标题字数计算
                int minDp = CommonUtils.px2dip(getContext(), textWidth + iconLeftSpace + iconRightSpace) + 1;
                if (scaleToWidth < minDp) {
                    scaleToWidth = minDp;
                }
                // The box starts at the "from" size, centred, and its margins are cleared,
                // replacing what applyBorderLayout set.
                contentParams.width = ViewUtils.dip2px(getContext(), scaleFromWidth);
                contentParams.height = ViewUtils.dip2px(getContext(), scaleFromHeight);
                contentParams.gravity = Gravity.CENTER;
                contentParams.leftMargin = 0;
                contentParams.rightMargin = 0;
                contentLayout.setLayoutParams(contentParams);
                break;
            }
            case "alpha":
                alphaFrom = Float.parseFloat(border.animation.propFrom);
                alphaTo = Float.parseFloat(border.animation.propTo);
                break;
        }
        // Each frame maps the 0..1 fraction onto the chosen style; a style other than color, scale
        // or alpha changes nothing.
        animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float fraction = (float) animator.getAnimatedValue();
                switch (border.animation.style) {
                    case "color":
                        if (background != null) {
                            // Fills the background with a colour blended between the two endpoints
                            // by the fraction; the drawable is then set on the box again.
                            int color = ColorUtils2.blendColor(animFromColor, animToColor, fraction);
                            background.setColor(color);
                            contentLayout.setBackground(background);
                        }
                        break;
                    case "scale":
                        // Linear interpolation in dp: going from 200 to 300 wide, fraction 0.5
                        // gives 250 dp, which is then converted to px.
                        int scaleWidth = (int) (scaleFromWidth + (scaleToWidth
                                - scaleFromWidth) * fraction);
                        int scaleHeight = (int) (scaleFromHeight + (scaleToHeight
                                - scaleFromHeight) * fraction);
                        contentParams.width = ViewUtils.dip2px(getContext(), scaleWidth);
                        contentParams.height = ViewUtils.dip2px(getContext(), scaleHeight);
                        contentLayout.setLayoutParams(contentParams);
                        // Resizing moves the box edges, so the touch area is recomputed, subject
                        // to the 100 ms throttle.
                        updateTouchArea();
                        break;
                    case "alpha":
                        float alpha = alphaFrom + (alphaTo - alphaFrom) * fraction;
                        contentLayout.setAlpha(alpha);
                        break;
                }
            }
        };
        borderAnimator.addUpdateListener(animatorUpdateListener);
        // The one-second delay applies to the first start only; reverse repeats follow without it.
        borderAnimator.setStartDelay(1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.logMessage("onAttachedToWindow");
        if(borderAnimator != null) {
            borderAnimator.start();
            LogUtils.logMessage("mBorderAnimator start");
        }
        updateTouchArea();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the animator and drops it, clears the box's children, then removes any pending
        // touch-area update from the parent.
        super.onDetachedFromWindow();
        LogUtils.logMessage("onDetachedFromWindow");
        if(borderAnimator != null){
            borderAnimator.cancel();
            borderAnimator = null;
            LogUtils.logMessage("mBorderAnimator cancel");
        }
        if(contentLayout != null) {
            // Only the icons and text go; the empty box stays a child until the next bind calls
            // removeAllViews.
            contentLayout.removeAllViews();
        }

        if (touchAreaUpdater != null && parentView != null) {
            parentView.removeCallbacks(touchAreaUpdater);
            parentView = null;
        }
        if (borderAnimator != null && animatorUpdateListener != null) {
            borderAnimator.removeUpdateListener(animatorUpdateListener);
        }

    }

    /**
     * 通过父布局的 TouchDelegate 扩展点击区域。
     */
    private void updateTouchArea() {
        // 避免频繁更新
        long currentTime = System.currentTimeMillis();
        // Calls within 100 ms of the previous accepted call are dropped and post nothing.
        if (currentTime - lastUpdateTime < updateIntervalMs) return;
        lastUpdateTime = currentTime;

        // Computing the rectangle is put off to the parent's message queue instead of happening
        // during this call.
        parentView = (View) getParent();
        if (parentView != null && contentLayout != null) {
            // 投递到父视图的消息队列中更新扩展Rect
            touchAreaUpdater = new Runnable() {
                @Override
                public void run() {
                    // getHitRect fills this view's frame in the parent. Left and right are then
                    // replaced by the box's edges widened by clickExtendHorizontal, and top and
                    // bottom by the box's edges shifted by this view's top and widened by
                    // clickExtendVertical. Box 0..112 inside a view at top 400 with extension 20
                    // gives 380..532.
                    hitRect = new Rect();
                    getHitRect(hitRect);
                    hitRect.left = contentLayout.getLeft() - clickExtendHorizontal;
                    hitRect.right = contentLayout.getRight() + clickExtendHorizontal;
                    hitRect.top = contentLayout.getTop() + (int)getTop() - clickExtendVertical;
                    hitRect.bottom = contentLayout.getBottom() + (int)getTop() + clickExtendVertical;
                    LogUtils.logMessage("add 区域 Rect " + hitRect.toString());
                    SplashBannerLayout itemView = SplashBannerLayout.this;
                    itemView.setTag(hitRect);
                    // Touches inside the rectangle are forwarded to the content box; a parent
                    // holds one TouchDelegate, so this replaces any earlier one.
                    TouchDelegate touchDelegate = new TouchDelegate(hitRect, contentLayout);
                    parentView.setTouchDelegate(touchDelegate);
                }
            };
            parentView.post(touchAreaUpdater);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        if(contentLayout != null){
            contentLayout.setOnClickListener(l);
        }else{
            super.setOnClickListener(l);
        }
    }

    /**
     * 创建边框布局
     */
    private void createBorderLayout(@Nullable Object adInfo){
        // The box fills the width and wraps its height unless a border sets a fixed height.
        contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout = new ConstraintLayout(getContext());
        contentLayout.setId(contentLayoutId);
        contentLayout.setClipChildren(false);
        contentLayout.setClipToPadding(false);
        if(adInfo != null) {
            contentLayout.setTag(adInfo);
        }
        // With no border the box has no background, height or click extension, and is added as is.
        if(strategy.border == null){
            addView(contentLayout, contentParams);
            return;
        }
        AdBannerStrategy.Border border = strategy.border;
        // Background colour, corner radius in dp (truncated to int) and a 1 dp stroke are each
        // applied only when given.
        GradientDrawable drawable = new GradientDrawable();
        if (!TextUtils.isEmpty(border.bgColor)) {
            drawable.setColor(ColorUtils2.parseRgbaColor(border.bgColor, DEFAULT_BG_COLOR));
        }
        if (border.cornerRadius > 0) {
            drawable.setCornerRadius(ViewUtils.dip2px(getContext(), (int) border.cornerRadius));
        }
        if (!TextUtils.isEmpty(border.sideColor)) {
            drawable.setStroke(ViewUtils.dip2px(getContext(), 1),
                    ColorUtils2.parseRgbaColor(border.sideColor, DEFAULT_STROKE_COLOR));
        }
        contentLayout.setBackground(drawable);

        // Negative click extensions become 0.
        clickExtendVertical = Math.max(border.clickHeightExtend, 0);
        clickExtendHorizontal = Math.max(border.clickWidthExtend, 0);
        // border.height 不传时默认 56
        if (border.height <= 0) {
            // The default of 56 dp is written back into the strategy object passed to bind.
            border.height = 56;
        }
        int heightPx = ViewUtils.dip2px(getContext(), border.height);
        contentParams.height = heightPx;
        contentHeight = heightPx;
        // Non-negative px height used by bind to work out vertical padding for taller icons.
        borderHeight = Math.max(0, contentHeight);
        contentLayout.setLayoutParams(contentParams);
        addView(contentLayout, contentParams);
    }

    /**
     * Builds the banner in an order that matters: the box, then icons that set the reservations,
     * text that reads them and sets textWidth, width fitting and the scale setup that read both.
     */
    @Override
    public void bind(@NonNull AdBannerStrategy strategy, @Nullable Object adInfo, @Nullable String adName) {
        // Drops the previous box and everything in it, so bind can be called again with a new
        // strategy.
        removeAllViews();
        this.strategy = strategy;
        this.maxIconHeight = 0;
        borderHeight = 0;

        // 创建边框布局
        createBorderLayout(adInfo);
        // icon 列表
        addIcons();
        // 文本列表
        addTexts(adName);
        // 动态设置 包含背景边框布局宽度
        applyBorderLayout();

        // 设置边框动画
        setupBorderAnimation();
        // Pads this layout so a tall icon fits: icons 160 px against a 112 px border give 24 px
        // top and bottom. With no border, borderHeight is 0, so the padding is half the icon
        // height.
        if (maxIconHeight > borderHeight) {
            int verticalPadding = (maxIconHeight - borderHeight) / 2;
            setPadding(0, verticalPadding, 0, verticalPadding);
        }
    }

}
