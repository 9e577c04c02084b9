/*
 * Builds a white, rounded ad card entirely in code. It holds an icon, a one-line title, a
 * description of up to two lines, a row with star score, download count and app size, and a
 * full-width action button, stacked with RelativeLayout BELOW rules. In landscape, an app info bar
 * is pinned to the bottom and only the left corners are rounded. The setters fill the child views
 * after construction. The bind methods pass the ad data to AdViewUtils and the info bar, and
 * attach click listeners. The touch position captured on finger lift goes into the ClickInfo sent
 * when the card itself is clicked.
 */
package com.vivo.ad.ui.card;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.interaction.InteractionType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S15View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.button.AdActionButton;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AppInfoUtils;
import com.vivo.mobilead.util.AssetUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewIdUtils;

import java.io.File;

public class AdCardView extends RelativeLayout implements S15View {
    private Context context;
    private AdData adModel;

    private AdActionView iconView;
    private TextView titleView;
    private TextView descView;

    private LinearLayout ratingLayout;

    //下面是评分+下载量+大小
    private ImageView starView;
    private TextView scoreView;
    private View firstDivider;
    private TextView downloadCountView;
    private View secondDivider;
    private TextView sizeView;

    private AdActionButton actionButton;
    /**
     * Kept as a field so setDesc can change the button's top margin after the description has been
     * laid out and apply it again.
     */
    private RelativeLayout.LayoutParams buttonParams;

    private String sloganStyleHigh = "5";
    private String sloganStyleMid = "3";
    private String sloganStyleLow = "1";

    public AdActionButton getButtonView() {
        return actionButton;
    }

    /**
     * Created only if the context was in landscape when the card was built; otherwise it stays
     * null, and every use below is guarded by isLandscape.
     */
    private AppInfoBar infoBar;

    /**
     * Position of the last ACTION_UP, in view-local coordinates (touchX/touchY) and screen
     * coordinates (raw); read by the card's own click listener in bindClickListener.
     */
    private int touchX;
    private int touchY;
    private int touchRawX;
    private int touchRawY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is recorded because a click is dispatched after ACTION_UP, so these values
        // belong to the tap that fired it; returning super keeps normal click handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * initViews runs here so that every child view and buttonParams exist before any setter or
     * bind method touches them.
     */
    public AdCardView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Shows the size text and the divider before it, both hidden at construction. The text is the
     * integer quotient of size by 1024 followed by "M", so 52428 gives "51M". Any exception is
     * swallowed and leaves the row as it was.
     */
    public void setAppSize(long size) {
        try {
            //显示app大小
            sizeView.setText(size / 1024 + "M");
            sizeView.setVisibility(VISIBLE);
            secondDivider.setVisibility(VISIBLE);
        } catch (Exception e) {

        }

    }

    public void setBtnClick(OnADWidgetClickListener clickListener) {
        actionButton.setOnAWClickListener(clickListener);
    }

    /**
     * Stores the ad and lets the action button build its own label from it.
     */
    public void setBtnText(AdData adModel) {
        this.adModel = adModel;
        actionButton.setText(adModel);
    }

    public void setDesc(String desc) {
        descView.setText(desc);

        // Line count is only valid after layout, so the button margin is adjusted in a global
        // layout listener that removes itself after its first run; each setDesc call registers a
        // new one.
        descView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A one-line description keeps the 42dp margin set in initViews; two lines (the
                // maximum set in initViews) reduce it to 23dp.
                int topNum = 42;
                if (descView.getLineCount() > 1) {
                    topNum = 23;
                }
                // The shared params object is changed in place and set again so the button is laid
                // out with the new margin.
                buttonParams.topMargin = DensityUtils.dp2px(context, topNum);
                actionButton.setLayoutParams(buttonParams);
                descView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setDownloadCount(String count) {
        downloadCountView.setText(count);
    }

    public void setIcon(Bitmap icon) {
        iconView.setImageBitmap(icon);
    }

    public void setScore(float score) {
        scoreView.setText(String.valueOf(score));
    }

    /**
     * Hides or shows the whole row, including download count and size, not only the score.
     */
    public void setScoreState(boolean hasScore) {
        ratingLayout.setVisibility(hasScore ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Views are added top to bottom. Each gets a generated id before the next view's BELOW rule
     * reads that id, so this order must be kept when adding or moving views.
     */
    private void initViews(Context context) {
        this.context = context;

        //icon
        int size = DensityUtils.dp2px(context, 60);

        LayoutParams iconParams = new LayoutParams(size, size);
        // Landscape uses a 50dp top margin for the icon and portrait 32dp; every landscape check
        // reads the current configuration.
        int topMargin = isLandscape() ? 50 : 32;
        iconParams.topMargin = DensityUtils.dp2px(context, topMargin);
        iconParams.bottomMargin = DensityUtils.dp2px(context, 16);

        iconParams.addRule(CENTER_HORIZONTAL);

        // The icon is an AdActionView, so a tap on it builds and reports its own ClickInfo through
        // the listener given in bindClickListener.
        iconView = new AdActionView(context, 14);
        iconView.setId(ViewIdUtils.generateViewId());
        addView(iconView, iconParams);

        // Side margins shared by title and description: 28dp in portrait, 43dp in landscape.
        int padding = DensityUtils.dp2px(context, 28);
        int paddingLand = DensityUtils.dp2px(context, 43);

        //title
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = isLandscape() ? paddingLand : padding;
        titleParams.rightMargin = isLandscape() ? paddingLand : padding;
        titleParams.bottomMargin = DensityUtils.dp2px(context, 13.33f);

        titleParams.addRule(CENTER_HORIZONTAL);
        titleParams.addRule(BELOW, iconView.getId());

        titleView = new TextView(context);
        titleView.setId(ViewIdUtils.generateViewId());
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setIncludeFontPadding(false);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, titleParams);

        //desc
        LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.leftMargin = isLandscape() ? paddingLand : padding;
        descParams.rightMargin = isLandscape() ? paddingLand : padding;
        descParams.bottomMargin = DensityUtils.dp2px(context, 10);

        descParams.addRule(BELOW, titleView.getId());
        descParams.addRule(CENTER_HORIZONTAL);

        descView = new TextView(context);
        descView.setId(ViewIdUtils.generateViewId());
        // At most two lines with a trailing ellipsis; setDesc reads the resulting line count to
        // place the button.
        descView.setMaxLines(2);
        descView.setLineSpacing(10,1.0f);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setIncludeFontPadding(false);
        descView.setGravity(Gravity.CENTER);
        descView.setTextColor(Color.GRAY);
        descView.setGravity(Gravity.CENTER);
        addView(descView, descParams);

        //星级
        LayoutParams starParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        starParams.addRule(CENTER_HORIZONTAL);
        starParams.addRule(BELOW, descView.getId());

        // Horizontal row holding star, score, divider, download count, divider and size, in that
        // order; its id anchors the button's BELOW rule.
        ratingLayout = new LinearLayout(context);
        ratingLayout.setId(ViewIdUtils.generateViewId());
        ratingLayout.setOrientation(LinearLayout.HORIZONTAL);
        ratingLayout.setGravity(Gravity.CENTER_VERTICAL);
        ratingLayout.setLayoutParams(starParams);

        //评分
        Bitmap star = AssetUtils.getBitmap(context, "vivo_module_biz_ui_rating_press.png");
        starView = new ImageView(context);
        int starW = DensityUtils.dip2px(context, 11);

        LinearLayout.LayoutParams starParams2 = new LinearLayout.LayoutParams(starW, starW);
        starView.setImageBitmap(star);
        ratingLayout.addView(starView, starParams2);

        scoreView = new TextView(context);
        scoreView.setTextColor(Color.parseColor("#FDAB19"));
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        LinearLayout.LayoutParams scoreParams = new LinearLayout.LayoutParams(-2, -2);
        scoreParams.setMargins(DensityUtils.dp2px(context, 1), 0, 0, 0);
        ratingLayout.addView(scoreView, scoreParams);

        int height = DensityUtils.dp2px(context, 8);
        int margin = DensityUtils.dp2px(context, 6);

        firstDivider = new View(context);
        firstDivider.setBackgroundColor(Color.parseColor("#ECECEC"));

        // Each divider is 1dp wide and 8dp tall with 6dp on either side.
        LinearLayout.LayoutParams dateSLP = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1), height);

        dateSLP.setMargins(margin, 0, margin, 0);
        ratingLayout.addView(firstDivider, dateSLP);

        downloadCountView = new TextView(context);
        downloadCountView.setTextColor(Color.parseColor("#888888"));
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        downloadCountView.setLines(1);

        // If the asset cannot be loaded, the count shows without an icon.
        Drawable drawable = AssetUtils.getDrawable(context, "vivo_module_biz_ui_download_gray.png");
        if (drawable != null) {
            // Bounds must be set explicitly because setCompoundDrawables draws the drawable with
            // the bounds it already has.
            drawable.setBounds(0, 0, DensityUtils.dp2px(context, drawable.getMinimumWidth())
                    , DensityUtils.dp2px(context, drawable.getIntrinsicHeight()));
            downloadCountView.setCompoundDrawables(drawable, null, null, null);
            downloadCountView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 2));
        }
        ratingLayout.addView(downloadCountView);

        secondDivider = new View(context);
        secondDivider.setBackgroundColor(Color.parseColor("#ECECEC"));
        // Second divider and size start hidden; only setAppSize shows them.
        secondDivider.setVisibility(GONE);
        LinearLayout.LayoutParams dateSSLP = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1), height);

        dateSSLP.setMargins(margin, 0, margin, 0);
        ratingLayout.addView(secondDivider, dateSSLP);

        sizeView = new TextView(context);
        sizeView.setTextColor(Color.parseColor("#888888"));
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        sizeView.setLines(1);
        sizeView.setVisibility(GONE);
        ratingLayout.addView(sizeView);


        // The same params object set on the row above is passed again here.
        addView(ratingLayout, starParams);

        //button
        int margin2 = DensityUtils.dp2px(context, 22);

        int paddingLand2 = DensityUtils.dp2px(context, 37);
        // 48dp high and stretched between the parent edges, less 22dp margins in portrait or 37dp
        // in landscape; the 42dp top margin is the default that setDesc may lower.
        buttonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 48));
        buttonParams.addRule(ALIGN_PARENT_LEFT);
        buttonParams.addRule(ALIGN_PARENT_RIGHT);
        buttonParams.addRule(BELOW, ratingLayout.getId());
        buttonParams.leftMargin = isLandscape() ? paddingLand2 : margin2;
        buttonParams.rightMargin = isLandscape() ? paddingLand2 : margin2;
        buttonParams.bottomMargin = margin2;
        buttonParams.topMargin = DensityUtils.dp2px(context, 42);
        actionButton = new AdActionButton(context);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setId(ViewIdUtils.generateViewId());
        actionButton.applyDefaultStyle();
        addView(actionButton, buttonParams);


        // The landscape info bar is anchored to the bottom edge and stays hidden until
        // bindPermissionBar finds app info.
        if (isLandscape()) {
            // 创建底部应用信息栏的布局参数
            RelativeLayout.LayoutParams infoBarParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            infoBarParams.bottomMargin = margin2;
            infoBarParams.leftMargin = margin2;
            infoBarParams.rightMargin = margin2;
            infoBarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            infoBarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            infoBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            infoBar = new AppInfoBar(context);
            addView(infoBar, infoBarParams);
            infoBar.setVisibility(View.GONE);
        }

        // 创建一个Drawable对象
        GradientDrawable bgDrawable = new GradientDrawable();
        // 设置Drawable的形状为矩形
        bgDrawable.setShape(GradientDrawable.RECTANGLE);
        // 设置Drawable的填充颜色为白色
        bgDrawable.setColor(Color.WHITE);
        // 设置圆角，横屏时只有左侧两个角为圆角
        int conerSize = DensityUtils.dip2px(context, 30);
        if (isLandscape()) {
            float[] radii;
            // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // the first and last pairs round the two left corners.
            radii = new float[]{conerSize, conerSize, 0, 0, 0, 0, conerSize, conerSize};
            bgDrawable.setCornerRadii(radii);
        } else {
            bgDrawable.setCornerRadius(conerSize);
        }
        // 将Drawable设置为RelativeLayout的背景
        setBackground(bgDrawable);
    }

    /**
     * Landscape passes CornerSide.LEFT and 2, matching the left-only rounded background; portrait
     * passes ALL and 0.
     */
    public void bindAdWidgets(AdData adModel, String from) {
        this.adModel = adModel;
        AdViewUtils.bindAdViews(context, adModel, titleView, from, actionButton, this, isLandscape() ? DrawableFactory.CornerSide.LEFT : DrawableFactory.CornerSide.ALL, isLandscape() ? 2 : 0);
    }

    private boolean isLandscape() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Binds and shows the info bar only in landscape and only when AppInfoUtils reports app info;
     * otherwise the bar stays hidden and unbound.
     */
    public void bindPermissionBar(AdData adModel, String from) {
        this.adModel = adModel;
        if (isLandscape()) {
            if (AppInfoUtils.hasAppInfo(adModel)) {
                infoBar.bindData(adModel, from);
                infoBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hands the raw icon bytes and cache directory to the icon view, which does the loading.
     */
    public void cacheIcon(byte[] iconBitmap, File cacheDir) {
        iconView.loadImage(iconBitmap, cacheDir);
    }

    /**
     * Wires three click paths: the icon through its own onClick, the card background through the
     * listener below, and, in landscape with app info, the info bar. A null listener leaves the
     * icon's listener unchanged and makes card clicks do nothing.
     */
    public void bindClickListener(AdData adModel, final OnADWidgetClickListener clickListener) {
        this.adModel = adModel;
        if (clickListener != null && iconView != null) {
            iconView.setOnADWidgetClickListener(clickListener);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // Fallback used if ClickInfo.create or NativeManager throws; the listener is
                    // still called with it.
                    ClickInfo clickInfo = new ClickInfo();
                    try {
                        clickInfo = ClickInfo.create(touchRawX, touchRawY, touchX, touchY, false, InteractionType.CLICK).setClickArea(NativeManager
                                .getInstance()
                                .getArea(view))
                                .setJumpType(NativeManager
                                        .getInstance()
                                        .handlerJump(view));
                    } catch (Throwable t) {
                        // 获取失败时使用默认点击信息
                    }
                    clickListener.onClick(view,clickInfo);
                }
            }
        });
        if (isLandscape()) {
            // Checks the ad just stored above, so the info bar's listener follows the ad passed to
            // this call.
            if (AppInfoUtils.hasAppInfo(this.adModel)) {
                infoBar.setOnADWidgetClickListener(clickListener);
            }
        }
    }
}
