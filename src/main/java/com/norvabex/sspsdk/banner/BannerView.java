/*
 * Builds the banner ad's view tree in code from an AdOrder and a QyBannerStyle, then reports
 * clicks and image state changes to a ClickListener that it holds weakly. Callers should call
 * setShowCloseIcon and setListener, then bindData, which copies the ad fields, creates the child
 * views and picks one of several constraint layouts by the style's ordinal. dispatchTouchEvent
 * records where each gesture starts, so onClick can put those coordinates into the ClickBean it
 * builds. The "html" render type returns early with no children, and special order types skip the
 * button presenter and the click wiring. updateDownloadProgress and onResult push later download
 * and image state into the same child views and listener.
 */
package com.norvabex.sspsdk.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;
import androidx.constraintlayout.widget.Guideline;

import com.norvabex.sspsdk.QyBannerStyle;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.click.Callback;
import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.click.ClickListener;
import com.norvabex.sspsdk.click.FeedbackPopup;
import com.norvabex.sspsdk.clickhandle.DownloadButtonPresenter;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.component.button.DownloadButtonView;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.component.webview.DeveloperInfoFactory;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.ActionType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.util.DimenUtils;
import com.norvabex.sspsdk.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used internally, it is UI for QYBanner.
 */
class BannerView extends ConstraintLayout implements View.OnClickListener, Callback<Integer> {

    /**
     * Layout params for each child role, filled in by whichever bindData branch runs;
     * downloadLayoutParams must be set before addDownloadButton is called, because that helper
     * reads this field.
     */
    private LayoutParams mainLayoutParams;
    private LayoutParams titleLayoutParams;
    private LayoutParams nameLayoutParams;
    private LayoutParams badgeLayoutParams;
    private LayoutParams iconLayoutParams;
    private LayoutParams downloadLayoutParams;
    private LayoutParams guidelineLayoutParams;
    private LayoutParams closeLayoutParams;
    /**
     * Held weakly so this view does not keep the listener alive; notifyListener and onResult
     * quietly do nothing once the listener has been collected or if it was never set.
     */
    protected WeakReference<ClickListener> listenerRef;
    /**
     * This field and the ones below it are copied from the AdOrder by bindData and are only
     * meaningful after that call.
     */
    protected String imageUrl;
    protected String renderType;
    protected AdOrder adData;
    protected String title;
    protected String advertiserName;
    protected String iconUrl;
    protected String downloadUrl;
    protected String apkName;
    protected ActionType downloadType;
    /**
     * Read by getImageRatio and hideTitleInTitleStyle, and its ordinal chooses the layout branch
     * in bindData.
     */
    protected QyBannerStyle style;

    /**
     * Child views stay null until bindData creates them, and which ones exist depends on the
     * layout branch taken, so every reader checks for null.
     */
    private TextView titleView = null;
    private ImageView badgeView = null;
    private TextView nameView = null;
    private QYNiceImageView iconView = null;
    private Guideline guideline = null;
    private DownloadButtonView downloadButton = null;
    private ImageView closeButton = null;
    private View placeholderView = null;
    private TextView hintView = null;
    /**
     * Read only while bindData lays out the children, so changing it afterwards has no effect on a
     * banner that is already built.
     */
    private boolean showCloseIcon = true;

    /**
     * Stored by bindData from its argument.
     */
    protected boolean inList = false;
    /**
     * The main creative image, created by initImageView with the qy_banner_core id that most other
     * children constrain against.
     */
    protected View mainView = null;
    /**
     * Screen-absolute coordinates of the last ACTION_DOWN, passed to ClickBean.setPosition.
     */
    protected float rawDownX = 0;
    protected float rawDownY = 0;
    /**
     * View-local coordinates of the last ACTION_DOWN; they hold -999 until the first touch
     * arrives, and touchX/touchY are currently set to the same values as downX/downY.
     */
    protected float downX = -999;
    protected float downY = -999;
    protected float touchX = -999;
    protected float touchY = -999;

    public BannerView(@NonNull Context context) {
        super(context);
    }

    /**
     * Creates hintView only when the ad carries app info, styled as small white text on a
     * translucent dark background; when it stays null, later branches skip adding it and onClick
     * reports the download button as BUTTON.
     */
    private void initSubtitle() {
        if (adData.hasAppInfo()) {
            hintView = DeveloperInfoFactory.createDeveloperInfoView(getContext(), adData.getAppInfo());
            hintView.setGravity(Gravity.CENTER);
            hintView.setTextColor(Color.WHITE);
            hintView.setBackgroundResource(R.color.qy_text_color_black_40alpha);
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        }
    }

    /**
     * Protected so a subclass can supply a different main view, but it must keep the
     * qy_banner_core id because the layout constraints refer to it.
     */
    protected void initImageView() {
        mainView = new QYNiceImageView(getContext());
        mainView.setId(R.id.qy_banner_core);
        ((QYNiceImageView) mainView).setCallback(this);
        ((QYNiceImageView) mainView).setImageUrl(imageUrl);
        ((QYNiceImageView) mainView).setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * The ratio string goes into dimensionRatio, which sizes the main view in branches where its
     * width and height are 0 (match constraints).
     */
    protected String getImageRatio() {
        return style.getImageRadio();
    }

    /**
     * Captures the down position before children handle the event, so that a later onClick,
     * whichever child it lands on, sees where the gesture started.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            touchX = event.getX();
            touchY = event.getY();
            rawDownX = event.getRawX();
            rawDownY = event.getRawY();
        }
        // Only records coordinates; the event is still dispatched normally and its result is
        // returned unchanged.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns a new list on each call holding the download button only while it exists and is
     * VISIBLE, so a button added as GONE for direct download is left out.
     */
    List<View> getVisibleButtons() {
        ArrayList<View> buttons = new ArrayList<View>();
        if (downloadButton != null && downloadButton.getVisibility() == VISIBLE) {
            buttons.add(downloadButton);
        }
        return buttons;
    }

    /**
     * Builds a new list on each call, always starting with this view, then the main view, the
     * placeholder for special order types and a visible download button when each of them exists.
     */
    List<View> getClickableViews() {
        ArrayList<View> views = new ArrayList<View>();
        views.add(this);
        if (mainView != null) {
            views.add(mainView);
        }
        if (placeholderView != null) {
            views.add(placeholderView);
        }
        if (downloadButton != null && downloadButton.getVisibility() == VISIBLE) {
            views.add(downloadButton);
        }
        return views;
    }

    /**
     * Removes every child, but the child fields keep pointing at the removed views until bindData
     * runs again.
     */
    protected void clearViews() {
        this.removeAllViews();
    }

    /**
     * Does nothing if the badge image was never created, because only some layout branches create
     * it.
     */
    public void hideAdBadge() {
        if (badgeView != null) {
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the title only for the QYBANNER_TITLEIN style, and only after a layout branch has
     * created the title.
     */
    protected void hideTitleInTitleStyle() {
        if (titleView == null) {
            return;
        }
        if (style == QyBannerStyle.QYBANNER_TITLEIN) {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles clicks on this view, the main content and the download button; the close button
     * takes a separate path.
     */
    @Override
    public void onClick(View view) {
        // A close tap shows a feedback popup anchored at the close button, and a NEGATIVE
        // ClickBean is sent only if the user picks feedback; the type and reason are not passed
        // on, and the early return keeps a close tap from also counting as an ad click.
        if (view == closeButton) {
            FeedbackPopup feedback = new FeedbackPopup(getContext());
            feedback.setListener(new FeedbackPopup.FeedbackListener() {
                @Override
                public void onFeedback(int type, String reason) {
                    ClickBean cb = new ClickBean.ClickBeanBuilder()
                            .setClickArea(ClickArea.NEGATIVE)
                            .build();
                    notifyListener(cb);
                }
            }).showAt(closeButton);
            return;
        }
        // The download button reports DIRECT_ACTION_BTN when the developer-info hint exists and
        // BUTTON when it does not; any other view gets getClickType, which is GRAPHIC unless a
        // subclass overrides it.
        ClickBean cb = new ClickBean.ClickBeanBuilder()
                .setClickArea((view == downloadButton)
                        ? ((hintView == null)
                        ? ClickArea.BUTTON : ClickArea.DIRECT_ACTION_BTN)
                        : getClickType(view))
                .setView(view)
                .setLabel(ViewUtils.getViewLabel(view))
                .setPosition(rawDownX, rawDownY)
                .setCoordinates(downX, downY, touchX, touchY)
                .build();
        // Whenever a download button exists, its tag and click type are attached, even if the tap
        // landed on the image or the banner background.
        if (downloadButton != null) {
            cb.setTag(downloadButton.getButtonTag());
            cb.setClickType(downloadButton.getClickType());
        }
        notifyListener(cb);
    }

    /**
     * Must run once after construction and after setShowCloseIcon, because the close-icon flag is
     * read here while the children are added.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindData(AdOrder ad, boolean inList, QyBannerStyle style) {
        // The banner's own id is the parent anchor that children constrain against through
        // R.id.qy_banner_view.
        setId(R.id.qy_banner_view);

        this.adData = ad;
        this.style = style;

        // Copies the ad fields into this view before layout; title and apkName come from the
        // creative JSON through optString.
        this.imageUrl = ad.getUrl();
        this.renderType = ad.getRenderType();
        ad.getButtonTitle();
        this.title = ad.getCreativeObject().optString("title");
        this.advertiserName = ad.getAppName();
        this.iconUrl = ad.getAppIcon();
        this.downloadUrl = ad.getClickThroughUrl();
        this.downloadType = ad.getClickType();
        this.apkName = ad.getCreativeObject().optString("apkName");

        this.inList = inList;

        // HTML creatives stop here, so no children are created and this view gets no click
        // listener.
        if ("html".equals(renderType)) {
            return;
        }

        // Special order types get a bare placeholder child added first, without constraints, and
        // getClickableViews includes it.
        if (adData.isSpecialOrderType()) {
            placeholderView = new View(getContext());
            addView(placeholderView);
        }
        // The close button is always created here, but it is only added when a branch sees
        // showCloseIcon as true.
        closeButton = new ImageView(getContext());
        closeButton.setId(R.id.qy_banner_close_icon);
        closeButton.setImageResource(R.drawable.qy_close_black);
        closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeButton.setOnClickListener(this);

        initImageView();

        badgeView = new ImageView(getContext());
        badgeView.setId(R.id.qy_ad_badge);
        badgeView.setImageResource(R.drawable.qy_ad_icon);
        badgeView.setScaleType(ImageView.ScaleType.FIT_XY);

        // A download button exists only when the click type is not UNKNOWN; addDownloadButton and
        // the branches check this same condition before adding it.
        if (!ActionType.UNKNOWN.equals(downloadType)) {
            downloadButton = new DownloadButtonView(getContext());
            downloadButton.setId(R.id.qy_banner_download_btn);
            downloadButton.setWidth(DimenUtils.dp2px(getContext(), 85));
            downloadButton.setHeight(DimenUtils.dp2px(getContext(), 30));
            downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            downloadButton.setBackgroundColor(0xFF0CC465);
            downloadButton.setButtonTextColor(Color.WHITE);

            // For special order types the button gets no presenter and no click listener, so taps
            // on it never reach onClick.
            if (!adData.isSpecialOrderType()) {
                DownloadButtonPresenter presenter = new DownloadButtonPresenter(this.downloadButton, null);
                presenter.bind(downloadUrl, apkName);
                this.downloadButton.setPresenter(presenter);
                this.downloadButton.setOnClickListener(this);
            }

            // Direct-download buttons keep their default text, and every other action uses the
            // ad's button title.
            if (!ActionType.DIRECT_DOWNLOAD.equals(downloadType)) {
                this.downloadButton.setButtonText(ad.getButtonTitle());
            }
        }
        // the layout is picked by the position of the style in QyBannerStyle
        switch (this.style.ordinal()) {
            // Packs the image, title, ad label, download button and developer hint in a vertical
            // chain pinned to the top, in white text.
            case 5: {
                initSubtitle();
                // A width and height of 0 let the dimension ratio set the image height from the
                // full banner width; the image ends where the title begins.
                mainLayoutParams = new LayoutParams(0, 0);
                mainLayoutParams.topToTop = R.id.qy_banner_view;
                mainLayoutParams.leftToLeft = R.id.qy_banner_view;
                mainLayoutParams.rightToRight = R.id.qy_banner_view;
                mainLayoutParams.bottomToTop = R.id.qy_banner_title;
                mainLayoutParams.verticalChainStyle = LayoutParams.CHAIN_PACKED;
                mainLayoutParams.verticalBias = 0;
                mainLayoutParams.dimensionRatio = getImageRatio();
                DimenUtils.setCornerRadius(mainView, 8);
                addView(mainView, mainLayoutParams);

                titleView = new TextView(getContext());
                titleView.setId(R.id.qy_banner_title);
                titleView.setText(title);
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtils.adjustTextSize(getContext(), 16));
                titleView.getPaint().setFakeBoldText(true);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setMaxLines(2);
                // An empty title is made INVISIBLE rather than GONE here, so it still takes up its
                // space in the chain.
                titleView.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);
                titleLayoutParams = new Constraints.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                titleLayoutParams.topToBottom = R.id.qy_banner_core;
                titleLayoutParams.bottomToTop = R.id.qy_ad_badge_text;
                titleLayoutParams.rightToRight = R.id.qy_banner_core;
                titleLayoutParams.leftToLeft = R.id.qy_banner_core;
                titleLayoutParams.topMargin = DimenUtils.dp2px(getContext(), 8);
                addView(titleView, titleLayoutParams);

                TextView adBadge = new TextView(getContext());
                // Joins the DSP name with a fixed label to form the ad label text below the title.
                adBadge.setText(adData.getDspName() + "广告");
                adBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtils.adjustTextSize(getContext(), 14));
                adBadge.setId(R.id.qy_ad_badge_text);
                adBadge.setTextColor(0xAAFFFFFF);
                adBadge.getPaint().setFakeBoldText(true);
                Constraints.LayoutParams layoutParams = new Constraints.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                layoutParams.topToBottom = R.id.qy_banner_title;
                layoutParams.bottomToTop = R.id.qy_banner_download_btn;
                layoutParams.leftToLeft = R.id.qy_banner_core;
                layoutParams.rightToRight = R.id.qy_banner_core;
                layoutParams.topMargin = DimenUtils.dp2px(getContext(), 2);
                addView(adBadge, layoutParams);

                // The hint and the large download button are laid out only for actions other than
                // UNKNOWN.
                if (!ActionType.UNKNOWN.equals(downloadType)) {
                    if (hintView != null) {
                        layoutParams = new Constraints.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        layoutParams.topToBottom = R.id.qy_banner_download_btn;
                        layoutParams.rightToRight = R.id.qy_banner_core;
                        layoutParams.leftToLeft = R.id.qy_banner_core;
                        layoutParams.bottomToBottom = R.id.qy_banner_view;
                        layoutParams.topMargin = 8;
                        layoutParams.bottomMargin = 8;
                        addView(hintView, layoutParams);
                    }

                    // Makes a 198x49dp button placed 30dp below the ad label, and ends it at the
                    // developer-info view when app info exists or else at the banner bottom.
                    downloadLayoutParams = new Constraints.LayoutParams(DimenUtils.dp2px(getContext(), 198), DimenUtils.dp2px(getContext(), 49));
                    downloadLayoutParams.topToBottom = R.id.qy_ad_badge_text;
                    downloadLayoutParams.bottomToBottom = (adData.hasAppInfo() ? R.id.qy_card_app_developer_info : R.id.qy_banner_view);
                    downloadLayoutParams.endToEnd = R.id.qy_banner_core;
                    downloadLayoutParams.startToStart = R.id.qy_banner_core;
                    downloadLayoutParams.topMargin = DimenUtils.dp2px(getContext(), 30);
                    if (downloadButton != null) {
                        // The radius is half the height, so for example a height of 147px gives
                        // 147/2 = 73px in integer division, which rounds the ends into a pill
                        // shape.
                        downloadButton.setRadius(DimenUtils.dp2px(getContext(), 49) / 2);
                        downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        addView(downloadButton, downloadLayoutParams);
                    }
                }

                break;
            }

            // Template type "banner_pic" gets a full-bleed image with an overlaid badge and close
            // icon, and any other template gets a horizontal row of image, title and button.
            case 4: {
                if (TextUtils.equals("banner_pic", adData.getTemplateType())) {
                    mainLayoutParams = new Constraints.LayoutParams(0, 0);
                    mainLayoutParams.topToTop = R.id.qy_banner_view;
                    mainLayoutParams.leftToLeft = R.id.qy_banner_view;
                    mainLayoutParams.rightToRight = R.id.qy_banner_view;
                    mainLayoutParams.bottomToBottom = R.id.qy_banner_view;
                    mainLayoutParams.dimensionRatio = getImageRatio();
                    addView(mainView, mainLayoutParams);
                    badgeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    badgeLayoutParams.leftToLeft = R.id.qy_banner_core;
                    badgeLayoutParams.topToTop = R.id.qy_banner_core;
                    badgeLayoutParams.topMargin = DimenUtils.dp2px(getContext(), 5);
                    badgeLayoutParams.leftMargin = DimenUtils.dp2px(getContext(), 5);
                    addView(badgeView, badgeLayoutParams);
                    if (showCloseIcon) {
                        closeLayoutParams = new Constraints.LayoutParams(DimenUtils.dp2px(getContext(), 15), DimenUtils.dp2px(getContext(), 15));
                        closeLayoutParams.topToTop = R.id.qy_banner_core;
                        closeLayoutParams.rightToRight = R.id.qy_banner_core;
                        closeLayoutParams.topMargin = DimenUtils.dp2px(getContext(), 5);
                        closeLayoutParams.rightMargin = DimenUtils.dp2px(getContext(), 5);
                        addView(closeButton, closeLayoutParams);
                    }
                    // A direct-download ad keeps its button, but adds it GONE with no constraints,
                    // so it does not show and is left out of getVisibleButtons.
                    if (ActionType.DIRECT_DOWNLOAD.equals(downloadType)) {
                        downloadButton.setVisibility(GONE);
                        addView(downloadButton);
                    }
                    break;
                } else {
                    // One 5dp value, named marginTop, serves as the top, bottom, left and right
                    // margin across this row layout.
                    int marginTop = DimenUtils.dp2px(getContext(), 5);

                    titleView = new TextView(getContext());
                    titleView.setId(R.id.qy_banner_title);
                    titleView.setText(title);
                    titleView.setTextColor(Color.BLACK);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtils.adjustTextSize(getContext(), 14));
                    titleView.getPaint().setFakeBoldText(true);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    titleView.setLines(2);
                    titleView.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);

                    // Makes a fixed 100x50dp image, vertically centered at the start of the row.
                    mainLayoutParams = new Constraints.LayoutParams(DimenUtils.dp2px(getContext(), 100), DimenUtils.dp2px(getContext(), 50));
                    mainLayoutParams.bottomToBottom = R.id.qy_banner_view;
                    mainLayoutParams.topToTop = R.id.qy_banner_view;
                    mainLayoutParams.startToStart = R.id.qy_banner_view;
                    mainLayoutParams.leftMargin = marginTop;
                    mainLayoutParams.bottomMargin = marginTop;
                    mainLayoutParams.topMargin = marginTop;
                    addView(mainView, mainLayoutParams);

                    // Sets the params before addDownloadButton, which reads the field; this branch
                    // makes a 70x36dp button at the row's end with an 18dp right margin.
                    downloadLayoutParams = new Constraints.LayoutParams(DimenUtils.dp2px(getContext(), 70), DimenUtils.dp2px(getContext(), 36));
                    downloadLayoutParams.topToTop = R.id.qy_banner_view;
                    downloadLayoutParams.bottomToBottom = R.id.qy_banner_view;
                    downloadLayoutParams.endToEnd = R.id.qy_banner_view;
                    downloadLayoutParams.startToEnd = R.id.qy_banner_title;
                    downloadLayoutParams.topMargin = marginTop;
                    downloadLayoutParams.bottomMargin = marginTop;
                    downloadLayoutParams.leftMargin = marginTop;
                    downloadLayoutParams.rightMargin = DimenUtils.dp2px(getContext(), 18);
                    addDownloadButton();

                    // The title takes a 0 width so it fills the space between the image's end and
                    // the download button's start.
                    titleLayoutParams = new Constraints.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    titleLayoutParams.topToTop = R.id.qy_banner_view;
                    titleLayoutParams.bottomToBottom = R.id.qy_banner_view;
                    titleLayoutParams.startToEnd = R.id.qy_banner_core;
                    titleLayoutParams.endToStart = R.id.qy_banner_download_btn;
                    titleLayoutParams.rightMargin = marginTop;
                    titleLayoutParams.leftMargin = marginTop;
                    titleLayoutParams.topMargin = marginTop;
                    titleLayoutParams.bottomMargin = marginTop;
                    addView(titleView, titleLayoutParams);

                    // Pins the badge to the banner's bottom start corner, over the image.
                    badgeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    badgeLayoutParams.startToStart = R.id.qy_banner_view;
                    badgeLayoutParams.bottomToBottom = R.id.qy_banner_view;
                    addView(badgeView, badgeLayoutParams);
                    if (showCloseIcon) {
                        closeLayoutParams = new Constraints.LayoutParams(DimenUtils.dp2px(getContext(), 15), DimenUtils.dp2px(getContext(), 15));
                        closeLayoutParams.topToTop = R.id.qy_banner_view;
                        closeLayoutParams.rightToRight = R.id.qy_banner_view;
                        closeLayoutParams.rightMargin = marginTop;
                        closeLayoutParams.topMargin = marginTop;
                        addView(closeButton, closeLayoutParams);
                    }
                    break;
                }

            }

            // Shows the image with 12dp side and top margins, the developer hint overlaid at its
            // top, and below it a text column on the left and the download button and close icon
            // on the right.
            case 2: {
                initSubtitle();
                mainLayoutParams = new Constraints.LayoutParams(0, 0);
                mainLayoutParams.leftToLeft = R.id.qy_banner_view;
                mainLayoutParams.rightToRight = R.id.qy_banner_view;
                mainLayoutParams.topToTop = R.id.qy_banner_view;
                mainLayoutParams.topMargin = DimenUtils.dp2px(getContext(), 12);
                mainLayoutParams.leftMargin = DimenUtils.dp2px(getContext(), 12);
                mainLayoutParams.rightMargin = DimenUtils.dp2px(getContext(), 12);
                mainLayoutParams.dimensionRatio = getImageRatio();
                addView(mainView, mainLayoutParams);

                if (hintView != null) {
                    LayoutParams layoutParams = new Constraints.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    layoutParams.topToTop = R.id.qy_banner_core;
                    layoutParams.rightToRight = R.id.qy_banner_core;
                    layoutParams.leftToLeft = R.id.qy_banner_core;
                    addView(hintView, layoutParams);
                }

                // A vertical guideline at 60% of the width bounds the title and advertiser name on
                // the right.
                guideline = new Guideline(getContext());
                guideline.setId(R.id.qy_banner_title_btn_guideline_v);
                guidelineLayoutParams = new Constraints.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                guidelineLayoutParams.rightToRight = R.id.parent;
                guidelineLayoutParams.leftToLeft = R.id.parent;
                guidelineLayoutParams.guidePercent = 0.6f;
                guidelineLayoutParams.orientation = LinearLayout.VERTICAL;
                addView(guideline, guidelineLayoutParams);

                titleView = new TextView(getContext());
                titleView.setId(R.id.qy_banner_title);
                titleView.setText(title);
                titleView.setTextColor(Color.BLACK);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtils.adjustTextSize(getContext(), 14));
                titleView.getPaint().setFakeBoldText(true);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                // Here an empty title becomes GONE, so the name below shifts up and takes its gone
                // margin.
                titleView.setVisibility(WebViewUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                titleLayoutParams = new Constraints.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                titleLayoutParams.topToBottom = R.id.qy_banner_core;
                titleLayoutParams.startToStart = R.id.qy_banner_core;
                titleLayoutParams.endToStart = R.id.qy_banner_title_btn_guideline_v;
                titleLayoutParams.topMargin = DimenUtils.dp2px(getContext(), 7);
                addView(titleView, titleLayoutParams);

                nameView = new TextView(getContext());
                nameView.setId(R.id.qy_banner_name);
                // Overwrites the advertiserName field with a fixed label prefix; a new bindData
                // call reloads it from the ad first, so the prefix is added only once per call.
                advertiserName = "广告" + "  " + advertiserName;
                nameView.setText(advertiserName);
                nameView.setTextColor(Color.GRAY);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtils.adjustTextSize(getContext(), 12));
                nameView.getPaint().setFakeBoldText(true);
                nameView.setSingleLine();
                nameView.setEllipsize(TextUtils.TruncateAt.END);
                nameLayoutParams = new Constraints.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                nameLayoutParams.startToStart = R.id.qy_banner_core;
                nameLayoutParams.topToBottom = R.id.qy_banner_title;
                nameLayoutParams.bottomToBottom = R.id.qy_banner_view;
                nameLayoutParams.rightToLeft = R.id.qy_banner_title_btn_guideline_v;
                // When the title is GONE the name uses a 7dp top margin from the image instead of
                // 2dp below the title, which keeps the 7dp gap the title would have had.
                nameLayoutParams.goneTopMargin = DimenUtils.dp2px(getContext(), 7);
                nameLayoutParams.topMargin = DimenUtils.dp2px(getContext(), 2);
                nameLayoutParams.bottomMargin = DimenUtils.dp2px(getContext(), 7);
                addView(nameView, nameLayoutParams);

                if (showCloseIcon) {
                    closeLayoutParams = new Constraints.LayoutParams(DimenUtils.dp2px(getContext(), 15), DimenUtils.dp2px(getContext(), 15));
                    closeLayoutParams.topToBottom = R.id.qy_banner_core;
                    closeLayoutParams.bottomToBottom = R.id.qy_banner_view;
                    closeLayoutParams.rightToRight = R.id.qy_banner_view;
                    closeLayoutParams.rightMargin = DimenUtils.dp2px(getContext(), 10);
                    addView(closeButton, closeLayoutParams);
                }
                // The button sits left of the close icon when it is shown and at the banner's
                // right edge otherwise; the same condition must decide both, or the constraint
                // points at a missing view.
                downloadLayoutParams = new Constraints.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                downloadLayoutParams.topToBottom = R.id.qy_banner_core;
                downloadLayoutParams.bottomToBottom = R.id.qy_banner_view;
                if (showCloseIcon) {
                    downloadLayoutParams.rightToLeft = R.id.qy_banner_close_icon;
                } else {
                    downloadLayoutParams.rightToRight = R.id.qy_banner_view;
                }
                downloadLayoutParams.rightMargin = DimenUtils.dp2px(getContext(), 10);
                addDownloadButton();

                break;
            }

            // Shows an icon and title header above the image, then a footer row with the ad label,
            // advertiser name, download button and close icon.
            case 3: {
                initSubtitle();
                iconView = new QYNiceImageView(getContext());
                iconView.setId(R.id.qy_banner_icon);
                iconView.setImageUrl(iconUrl);
                iconView.setCircle(true);
                iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // An empty icon URL hides the icon, and the title then uses its 12dp
                // goneLeftMargin in place of 8dp after the icon.
                iconView.setVisibility(WebViewUtils.isEmpty(iconUrl) ? GONE : VISIBLE);

                int iconSize = DimenUtils.dp2px(getContext(), 36);
                iconLayoutParams = new Constraints.LayoutParams(iconSize, iconSize);
                iconLayoutParams.topToTop = R.id.qy_banner_view;
                iconLayoutParams.bottomToTop = R.id.qy_banner_core;
                iconLayoutParams.leftToLeft = R.id.qy_banner_view;
                iconLayoutParams.leftMargin = DimenUtils.dp2px(getContext(), 12);
                iconLayoutParams.topMargin = DimenUtils.dp2px(getContext(), 10);
                iconLayoutParams.bottomMargin = DimenUtils.dp2px(getContext(), 10);
                addView(iconView, iconLayoutParams);

                titleView = new TextView(getContext());
                titleView.setId(R.id.qy_banner_title);
                titleView.setText(title);
                titleView.setTextColor(Color.BLACK);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtils.adjustTextSize(getContext(), 14));
                titleView.getPaint().setFakeBoldText(true);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setVisibility(WebViewUtils.isEmpty(title) ? GONE : VISIBLE);
                titleLayoutParams = new Constraints.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                titleLayoutParams.topToTop = R.id.qy_banner_view;
                titleLayoutParams.bottomToTop = R.id.qy_banner_core;
                titleLayoutParams.startToEnd = R.id.qy_banner_icon;
                titleLayoutParams.endToEnd = R.id.qy_banner_view;
                titleLayoutParams.leftMargin = DimenUtils.dp2px(getContext(), 8);
                titleLayoutParams.rightMargin = DimenUtils.dp2px(getContext(), 74);
                titleLayoutParams.goneLeftMargin = DimenUtils.dp2px(getContext(), 12);
                addView(titleView, titleLayoutParams);

                mainLayoutParams = new Constraints.LayoutParams(0, 0);
                mainLayoutParams.dimensionRatio = getImageRatio();
                mainLayoutParams.leftToLeft = R.id.qy_banner_view;
                mainLayoutParams.rightToRight = R.id.qy_banner_view;
                mainLayoutParams.topToTop = R.id.qy_banner_view;
                // The image starts 56dp down to leave room for the header, or at 0dp when both the
                // icon and the title are GONE.
                mainLayoutParams.topMargin = DimenUtils.dp2px(getContext(), (iconView.getVisibility() == GONE && titleView.getVisibility() == GONE) ? 0 : 56);
                addView(mainView, mainLayoutParams);
                if (hintView != null) {
                    LayoutParams layoutParams = new Constraints.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.topToTop = R.id.qy_banner_core;
                    layoutParams.rightToRight = R.id.qy_banner_core;
                    layoutParams.leftToRight = R.id.qy_banner_core;
                    addView(hintView, layoutParams);
                }

                TextView adBadge = new TextView(getContext());
                adBadge.setText("广告");
                adBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtils.adjustTextSize(getContext(), 12));
                adBadge.setId(R.id.qy_ad_badge_text);
                adBadge.setTextColor(0xFF6D7380);
                adBadge.getPaint().setFakeBoldText(true);
                LayoutParams layoutParams = new Constraints.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.topToBottom = R.id.qy_banner_core;
                layoutParams.bottomToBottom = R.id.qy_banner_view;
                layoutParams.leftToLeft = R.id.qy_banner_view;
                layoutParams.leftMargin = DimenUtils.dp2px(getContext(), 12);
                addView(adBadge, layoutParams);

                nameView = new TextView(getContext());
                nameView.setId(R.id.qy_banner_name);
                nameView.setText(advertiserName);
                nameView.setTextColor(0xFF6D7380);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtils.adjustTextSize(getContext(), 12));
                nameView.getPaint().setFakeBoldText(true);
                nameView.setSingleLine();
                nameView.setEllipsize(TextUtils.TruncateAt.END);
                // The advertiser name is hidden when empty; its width runs from the ad label to
                // the download button.
                nameView.setVisibility(WebViewUtils.isEmpty(advertiserName) ? GONE : VISIBLE);
                nameLayoutParams = new Constraints.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                nameLayoutParams.leftToRight = R.id.qy_ad_badge_text;
                nameLayoutParams.rightToLeft = R.id.qy_banner_download_btn;
                nameLayoutParams.topToBottom = R.id.qy_banner_core;
                nameLayoutParams.bottomToBottom = R.id.qy_banner_view;
                nameLayoutParams.leftMargin = DimenUtils.dp2px(getContext(), 9);
                nameLayoutParams.goneLeftMargin = DimenUtils.dp2px(getContext(), 12);
                addView(nameView, nameLayoutParams);

                if (showCloseIcon) {
                    closeLayoutParams = new Constraints.LayoutParams(DimenUtils.dp2px(getContext(), 15), DimenUtils.dp2px(getContext(), 15));
                    closeLayoutParams.topToBottom = R.id.qy_banner_core;
                    closeLayoutParams.bottomToBottom = R.id.qy_banner_view;
                    closeLayoutParams.rightToRight = R.id.qy_banner_view;
                    closeLayoutParams.rightMargin = DimenUtils.dp2px(getContext(), 10);
                    addView(closeButton, closeLayoutParams);
                }

                // The button wraps its content, with 8dp above and below it, which sets the footer
                // height here.
                downloadLayoutParams = new Constraints.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                downloadLayoutParams.topToBottom = R.id.qy_banner_core;
                downloadLayoutParams.bottomToBottom = R.id.qy_banner_view;
                if (showCloseIcon) {
                    downloadLayoutParams.rightToLeft = R.id.qy_banner_close_icon;
                } else {
                    downloadLayoutParams.rightToRight = R.id.qy_banner_view;
                }
                downloadLayoutParams.topMargin = DimenUtils.dp2px(getContext(), 8);
                downloadLayoutParams.bottomMargin = DimenUtils.dp2px(getContext(), 8);
                downloadLayoutParams.rightMargin = DimenUtils.dp2px(getContext(), 10);
                addDownloadButton();
                break;
            }

            // Shows a full-bleed image with a white single-line title across its bottom, a badge
            // at its top left and the close icon at its top right.
            case 1: {
                mainLayoutParams = new Constraints.LayoutParams(0, 0);
                mainLayoutParams.topToTop = R.id.qy_banner_view;
                mainLayoutParams.leftToLeft = R.id.qy_banner_view;
                mainLayoutParams.rightToRight = R.id.qy_banner_view;
                mainLayoutParams.bottomToBottom = R.id.qy_banner_view;
                mainLayoutParams.dimensionRatio = getImageRatio();
                addView(mainView, mainLayoutParams);

                titleView = new TextView(getContext());
                titleView.setId(R.id.qy_banner_title);
                titleView.setText(title);
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtils.adjustTextSize(getContext(), 16));
                titleView.getPaint().setFakeBoldText(true);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleLayoutParams = new Constraints.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                titleLayoutParams.leftToLeft = R.id.qy_banner_core;
                titleLayoutParams.rightToRight = R.id.qy_banner_core;
                titleLayoutParams.bottomToBottom = R.id.qy_banner_core;
                titleLayoutParams.leftMargin = DimenUtils.dp2px(getContext(), 12);
                // The 60dp right margin keeps the title text away from the image's right side.
                titleLayoutParams.rightMargin = DimenUtils.dp2px(getContext(), 60);
                titleLayoutParams.bottomMargin = DimenUtils.dp2px(getContext(), 7);
                addView(titleView, titleLayoutParams);

                badgeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                badgeLayoutParams.topToTop = R.id.qy_banner_core;
                badgeLayoutParams.leftToLeft = R.id.qy_banner_core;
                badgeLayoutParams.topMargin = DimenUtils.dp2px(getContext(), 3);
                badgeLayoutParams.leftMargin = DimenUtils.dp2px(getContext(), 5);
                addView(badgeView, badgeLayoutParams);

                if (showCloseIcon) {
                    closeLayoutParams = new Constraints.LayoutParams(DimenUtils.dp2px(getContext(), 15), DimenUtils.dp2px(getContext(), 15));
                    closeLayoutParams.topToTop = R.id.qy_banner_core;
                    closeLayoutParams.rightToRight = R.id.qy_banner_core;
                    closeLayoutParams.topMargin = DimenUtils.dp2px(getContext(), 5);
                    closeLayoutParams.rightMargin = DimenUtils.dp2px(getContext(), 5);
                    addView(closeButton, closeLayoutParams);
                }
                if (ActionType.DIRECT_DOWNLOAD.equals(downloadType)) {
                    downloadButton.setVisibility(GONE);
                    addView(downloadButton);
                }
                break;
            }

            // Any other ordinal gets the full-bleed image with only the badge and close icon
            // overlaid.
            default: {
                mainLayoutParams = new LayoutParams(0, 0);
                mainLayoutParams.topToTop = R.id.qy_banner_view;
                mainLayoutParams.leftToLeft = R.id.qy_banner_view;
                mainLayoutParams.rightToRight = R.id.qy_banner_view;
                mainLayoutParams.bottomToBottom = R.id.qy_banner_view;
                mainLayoutParams.dimensionRatio = getImageRatio();
                addView(mainView, mainLayoutParams);

                badgeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                badgeLayoutParams.topToTop = R.id.qy_banner_core;
                badgeLayoutParams.leftToLeft = R.id.qy_banner_core;
                badgeLayoutParams.topMargin = DimenUtils.dp2px(getContext(), 5);
                badgeLayoutParams.leftMargin = DimenUtils.dp2px(getContext(), 5);
                addView(badgeView, badgeLayoutParams);

                if (showCloseIcon) {
                    closeLayoutParams = new Constraints.LayoutParams(DimenUtils.dp2px(getContext(), 15), DimenUtils.dp2px(getContext(), 15));
                    closeLayoutParams.topToTop = R.id.qy_banner_core;
                    closeLayoutParams.rightToRight = R.id.qy_banner_core;
                    closeLayoutParams.topMargin = DimenUtils.dp2px(getContext(), 5);
                    closeLayoutParams.rightMargin = DimenUtils.dp2px(getContext(), 5);
                    addView(closeButton, closeLayoutParams);
                }
                if (ActionType.DIRECT_DOWNLOAD.equals(downloadType)) {
                    downloadButton.setVisibility(GONE);
                    addView(downloadButton);
                }
            }
        }
        // Special order types never register this view as its own click listener, so taps on the
        // background are not reported.
        if (!adData.isSpecialOrderType()) {
            this.setOnClickListener(this);
        }
    }

    /**
     * Does nothing until a download button exists; the progress value is passed on only when the
     * state is 1.
     */
    void updateDownloadProgress(int state, int progress) {
        if (downloadButton == null) {
            return;
        }
        downloadButton.setState(state);
        if (state == 1) {
            downloadButton.setProgress(progress);
        }
    }

    /**
     * Must be called before bindData to have any effect.
     */
    public void setShowCloseIcon(boolean showCloseIcon) {
        this.showCloseIcon = showCloseIcon;
    }

    /**
     * Adds the button with the current downloadLayoutParams, and adds nothing for UNKNOWN actions
     * or when no button was created.
     */
    private void addDownloadButton() {
        if (ActionType.UNKNOWN.equals(downloadType)) {
            return;
        }
        if (downloadButton != null) {
            addView(downloadButton, downloadLayoutParams);
        }
    }

    /**
     * Replaces any earlier listener; only a weak reference is kept, so the caller must hold the
     * listener strongly.
     */
    public void setListener(@NonNull ClickListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Subclasses can override this to report a different area for views other than the download
     * button.
     */
    protected ClickArea getClickType(View view) {
        return ClickArea.GRAPHIC;
    }

    /**
     * Notifies listener to handle click event.
     *
     * @param cb ClickBean indicates click events.
     */
    protected void notifyListener(@NonNull ClickBean cb) {
        // Returns quietly when no listener was set or the listener has already been collected.
        if (listenerRef == null) {
            return;
        }
        ClickListener listener = listenerRef.get();
        if (listener == null) {
            return;
        }
        listener.onClick(cb);
    }

    /**
     * Receives integer state from the main image's callback and forwards it to the listener's
     * onStateChanged when one is still reachable.
     */
    @Override
    public void onResult(Integer data) {
        // Unboxes the Integer before the listener check.
        int value = data;
        if (listenerRef != null) {
            ClickListener listener = listenerRef.get();
            if (listener != null) {
                listener.onStateChanged(value);
            }
        }
    }

}
