/*
 * Builds an app-download ad card. The constructor copies the ad order's creative values into final
 * fields and creates the icon, name and title views, plus a rating bar and a count text for
 * deeplink or direct-download click types, but attaches none of them. setPhase attaches them later
 * with ConstraintLayout params. In phase 4 the card style's ordinal picks one of several
 * arrangements. Phase 8 removes every child and rebuilds the full vertical arrangement, with an
 * optional load-more link. Clicks on the card, icon, button and link all arrive at onClick, so
 * setListener must run before the first click and setInteractive before phase 8.
 */
package com.norvabex.sspsdk.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.ui.widget.StarRatingBar;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.clickhandle.DownloadButtonPresenter;
import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.component.button.DownloadButtonView;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.component.webview.DeveloperInfoFactory;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.ActionType;
import com.norvabex.sspsdk.constant.CardStyle;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.util.DimenUtils;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity;

/**
 * The card view of app download
 */
@SuppressLint("ViewConstructor")
public class AppDownloadCardView extends BaseCardView {

    /**
     * Receives clicks through onClick, which casts it to TrueViewLayout.CardHost to reach the
     * outer host, so it must be set before the first click and must be that type.
     */
    private CardListener listener;

    private QYNiceImageView iconView;
    private TextView nameText;
    private TextView titleText;
    /**
     * Created lazily by layoutViews only when the card is interactive and loadMore is true, then
     * reused on later rebuilds.
     */
    private TextView loadMoreText;

    /**
     * Set by setInteractive and read only by layoutViews, where it must be true together with the
     * interactive argument for the load-more link to be added.
     */
    private boolean loadMore;

    /**
     * Created only when directDownload is true and null otherwise, so every use of this field and
     * of downloadCountsText sits behind a directDownload check.
     */
    private StarRatingBar ratingBar;
    private TextView downloadCountsText;

    /**
     * Copied once from the AdOrder in the constructor; the layouts truncate title to different
     * lengths (10, 22 or 24 characters) depending on the arrangement.
     */
    private final  String title;
    private final  String downloadCount;
    private final  int scoreCount;
    private final  float score;

    private final  String apkName;
    private final  String downloadUrl;
    private final  ActionType actionType;
    /**
     * True for DEEPLINK and DIRECT_DOWNLOAD click types; it decides whether the stars and count
     * views exist and which view the title and button chain to.
     */
    private final  boolean directDownload;

    /**
     * Exists only when the order has app info; the layouts chain the button or link above it, and
     * onClick looks up its id to pick the click area.
     */
    private TextView developerInfoView;

    /**
     * The order's own button label, used unless the click type is DIRECT_DOWNLOAD and developer
     * info exists.
     */
    private final  String buttonText;


    @SuppressLint("ClickableViewAccessibility")
    public AppDownloadCardView(@NonNull Context context,  AdOrder adOrder, RewardStyleConfig styleConfig) {
        // The base class is set up first so that context and config are available to the setup
        // methods called below.
        super(context, styleConfig);
        title = adOrder.getCreativeObject().optString("title");
        // The raw value from getRandomPosition is formatted once here, and that string is reused
        // by every layout that shows a download count.
        downloadCount = ViewUtils.formatCount(adOrder.getRandomPosition());
        scoreCount = adOrder.getRandomOffset();
        score = adOrder.getRandomScore();
        apkName = adOrder.getCreativeObject().optString("apkName");
        downloadUrl = adOrder.getClickThroughUrl();
        actionType = adOrder.getClickType();
        // Only these two click types get the rating and download-count views; every other type
        // gets a title-only card.
        directDownload = actionType == ActionType.DEEPLINK || actionType == ActionType.DIRECT_DOWNLOAD;
        buttonText = adOrder.getButtonTitle();
        // The id must be set before any layout runs, because other views' params and onClick's
        // findViewById refer to it by id rather than by reference.
        if (adOrder.hasAppInfo()) {
            developerInfoView = DeveloperInfoFactory.createDeveloperInfoView(context, adOrder.getAppInfo());
            developerInfoView.setId(R.id.qy_card_app_developer_info);
        }
        // The name, icon and title views are only configured here; none is added to the layout
        // until setPhase runs.
        setupNameText(adOrder.getAppName());
        setupIcon(adOrder.getAppIcon());
        setupTitleText();
        // The rating bar and counts text are created only in this branch, which keeps them null
        // for other click types.
        if (directDownload) {
            setupScoreStars();
            setupDownloadCountsText();
        }

        // Taps on the card background reach onClick with this view, so they are reported as the
        // GRAPHIC click area.
        setOnClickListener(this);
    }

    @Override
    protected void setListener(CardListener cardListener) {
        listener = cardListener;
    }

    /**
     * Creates a new DownloadButtonView on each call and overwrites the downloadButton field, so
     * each layout pass gets a fresh button. Width, height and radius are given in dp and converted
     * with dp2px, and the text size is in dip units. For example, layoutViews passes (260, 50, 25)
     * and style ordinal 0 passes (74, 28, 13).
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupDownloadButton(float width, float height, float textSize) {
        downloadButton = new DownloadButtonView(getContext());
        downloadButton.setId(R.id.qy_card_download_btn);
        downloadButton.setWidth(DimenUtils.dp2px(getContext(), width));
        downloadButton.setHeight(DimenUtils.dp2px(getContext(), height));
        downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        downloadButton.setRadius(DimenUtils.dp2px(getContext(), 4));

        // Only a direct download with developer info gets the fixed label and a
        // DownloadButtonPresenter bound to the click URL and apk name; every other case just shows
        // the order's button title.
        if (actionType == ActionType.DIRECT_DOWNLOAD && developerInfoView != null) {
            downloadButton.setButtonText("立即下载");
            DownloadButtonPresenter downloadButtonPresenter = new DownloadButtonPresenter(downloadButton, null);
            downloadButtonPresenter.bind(downloadUrl, apkName);
            downloadButton.setPresenter(downloadButtonPresenter);
        } else {
            downloadButton.setButtonText(buttonText);
        }
        // The button reports to the same onClick, where it is recognized by reference to get a
        // button click area instead of GRAPHIC.
        downloadButton.setOnClickListener(this);

        downloadButton.setNormalColor(ContextCompat.getColor(getContext(), R.color.qy_trueview_dw_btn_color));
        downloadButton.setDownloadingColor(ContextCompat.getColor(getContext(), R.color.qy_trueview_downloading_btn_color));
    }

    /**
     * Truncates the app name to its first 8 characters, so "ABCDEFGHIJ" becomes "ABCDEFGH". An
     * empty name leaves the view GONE, and the layouts then apply their goneLeftMargin values to
     * views anchored to it.
     */
    private void setupNameText(String appName) {
        nameText = new TextView(context);
        nameText.setId(R.id.qy_card_name_text);
        if (appName.length() > 8) {
            appName = appName.substring(0, 8);
        }
        nameText.setText(appName);
        nameText.setTextColor(Color.BLACK);
        // This scaled 16 dip size stands only until a layout overrides it (26 in layoutViews, 21
        // in style ordinal 1, 13 in ordinal 0).
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtils.scaleTextSize(getContext(), 16));
        nameText.getPaint().setFakeBoldText(true);
        nameText.setSingleLine();
        nameText.setVisibility(WebViewUtils.isEmpty(appName) ? GONE : VISIBLE);
    }

    /**
     * Loads the icon from the URL and rounds it with a 12 dp corner radius. The half-dp padding on
     * every side leaves room for the border drawable set as the background to show around the
     * image.
     */
    private void setupIcon(String adIcon) {
        iconView = new QYNiceImageView(context);
        iconView.setId(R.id.qy_card_icon_img);
        iconView.setImageUrl(adIcon);
        // Icon taps also go to onClick and fall into the GRAPHIC click area.
        iconView.setOnClickListener(this);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        DimenUtils.setCornerRadius(iconView, DimenUtils.dp2px(context, 12));
        iconView.setPadding(DimenUtils.dp2px(context, 0.5f),
                DimenUtils.dp2px(context, 0.5f),  DimenUtils.dp2px(context, 0.5f),
                DimenUtils.dp2px(context, 0.5f));
        iconView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.qy_trueview_appicon_border));
    }

    /**
     * The bar is display-only: it is marked as an indicator and made non-clickable.
     */
    private void setupScoreStars() {
        ratingBar = new StarRatingBar(context, null);
        ratingBar.setId(R.id.qy_card_score_stars_bar);
        // Only an exact 5.0 score shows five full stars; any other score, such as 4.8 or 3.0, is
        // shown as 4.5.
        ratingBar.setRating(score == 5.0f ? 5.0f : 4.5f);
        ratingBar.setNumStars(5);
        ratingBar.setIsIndicator(true);
        ratingBar.setVisibility(VISIBLE);
        ratingBar.setClickable(false);
        // setProgressTintList is available only from API 21, so older devices keep the bar's
        // default colors.
        if (Build.VERSION.SDK_INT >= 21) {
            ratingBar.setProgressTintList(new ColorStateList(new int[][]{
                    new int[0],
                    new int[0]
            }, new int[]{
                    getResources().getColor(R.color.qy_trueview_star_color),
                    getResources().getColor(R.color.qy_trueview_star_bg_color)
            }));
        }
    }

    /**
     * The text itself is set later by each layout, with a fixed suffix, or with the score count in
     * style ordinal 1.
     */
    private void setupDownloadCountsText() {
        downloadCountsText = new TextView(context);
        downloadCountsText.setId(R.id.qy_card_download_counts_text);
        downloadCountsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        downloadCountsText.setSingleLine();
        downloadCountsText.setGravity(Gravity.CENTER);
        downloadCountsText.setVisibility(WebViewUtils.isEmpty(String.valueOf(downloadCount)) ? GONE : VISIBLE);
    }

    /**
     * Text is set here only for titles longer than 10 characters, cut to the first 10. Shorter
     * titles stay blank until a layout sets the text itself.
     */
    private void setupTitleText() {
        titleText = new TextView(getContext());
        titleText.setId(R.id.qy_card_title_text);
        if (title.length() > 10) {
            titleText.setText(title.substring(0, 10));
        }
        titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.qy_trueview_title_color));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtils.scaleTextSize(getContext(), 12));
        titleText.setSingleLine();
        // An empty title hides the view; views anchored to it then use their goneLeftMargin
        // values.
        titleText.setVisibility(WebViewUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    /**
     * Handles clicks on the load-more link separately and returns early, without building a
     * ClickBean. Every other registered view (card, icon, button) is wrapped in a ClickBean and
     * passed to the outer host's onPlayerClick.
     */
    @Override
    public void onClick(View clickView) {
        if (clickView.getId() == R.id.qy_card_load_more) {
            System.currentTimeMillis();

            // Reaches the host activity through the CardHost's outer field, so the listener must
            // be that type and its activity a QyTrueViewActivity.
            QyTrueViewActivity trueViewActivity =
                    (QyTrueViewActivity) ((TrueViewLayout.CardHost) listener).outer.activity;
            trueViewActivity.handleAction(2);
            return;
        }
        // Card and icon taps keep the GRAPHIC area; only the current download button changes it.
        ClickArea clickArea = ClickArea.GRAPHIC;
        if (clickView == downloadButton) {
            // findViewById succeeds only when developerInfoView is attached in this card, which
            // every style except the default branch does when it exists. The button then reports
            // DIRECT_ACTION_BTN instead of BUTTON.
            clickArea = findViewById(R.id.qy_card_app_developer_info) != null ?
                    ClickArea.DIRECT_ACTION_BTN : ClickArea.BUTTON;
        }
        ClickBean clickBean = new ClickBean.ClickBeanBuilder()
                .setClickArea(clickArea)
                .setView(clickView)
                .setLabel(ViewUtils.getViewLabel(clickView))
                .build();

        ((TrueViewLayout.CardHost) listener).outer.onPlayerClick(clickBean);
    }

    /**
     * Only stores the flag; it has no effect until the next layoutViews(true), which runs in phase
     * 8.
     */
    @Override
    protected void setInteractive(boolean value) {
        loadMore = value;
    }

    /**
     * Stacks the views in one horizontally centered column: icon, name, title, then stars and
     * count if directDownload, then button, load-more link and developer info. Each view's top and
     * bottom are tied to its neighbors' ids, forming one vertical chain that the icon heads with
     * CHAIN_SPREAD. The interactive flag comes from setPhase: true in phase 8, false for style
     * ordinals 4 to 7.
     */
    private void layoutViews(boolean interactive) {
        final ConstraintSet constraintSet = new ConstraintSet();

        final ConstraintLayout.LayoutParams iconParams =
                new ConstraintLayout.LayoutParams(
                        DimenUtils.dp2px(context, 100), DimenUtils.dp2px(context, 100));
        iconParams.topToTop = LayoutParams.PARENT_ID;
        // Links to the name by id, which works because setupNameText set that id in the
        // constructor.
        iconParams.bottomToTop = R.id.qy_card_name_text;
        iconParams.leftToLeft = LayoutParams.PARENT_ID;
        iconParams.rightToRight = LayoutParams.PARENT_ID;
        iconParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;

        addView(iconView, iconParams);

        // Overrides the constructor's scaled size with a fixed 26 dip for this large arrangement.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        nameText.getPaint().setFakeBoldText(true);
        nameText.setTextColor(Color.BLACK);
        final ConstraintLayout.LayoutParams nameParams =
                new ConstraintLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.leftToLeft = LayoutParams.PARENT_ID;
        nameParams.rightToRight = LayoutParams.PARENT_ID;
        nameParams.topToBottom = R.id.qy_card_icon_img;
        nameParams.bottomToTop = R.id.qy_card_title_text;

        addView(nameText, nameParams);

        // The untruncated title is set here, wrapping to at most two centered lines, because the
        // zero width stretches the view between both parent edges.
        titleText.setText(title);
        titleText.setSingleLine(false);
        titleText.setMaxLines(2);
        titleText.setGravity(Gravity.CENTER_HORIZONTAL);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        final ConstraintLayout.LayoutParams titleTextParams =
                new ConstraintLayout.LayoutParams(
                        0, LayoutParams.WRAP_CONTENT);
        titleTextParams.leftToLeft = LayoutParams.PARENT_ID;
        titleTextParams.rightToRight = LayoutParams.PARENT_ID;
        titleTextParams.topToBottom = R.id.qy_card_name_text;
        // The stars exist only for direct downloads, so other cards chain the title straight to
        // the button.
        titleTextParams.bottomToTop = directDownload ? R.id.qy_card_score_stars_bar : R.id.qy_card_download_btn;

        addView(titleText, titleTextParams);

        if (directDownload) {
            ratingBar.setMinimumWidth(DimenUtils.dp2px(context, 24));
            ratingBar.setStarSpacing(DimenUtils.dp2px(context, 10));
            final ConstraintLayout.LayoutParams scoreParams =
                    new ConstraintLayout.LayoutParams(
                            0, DimenUtils.dp2px(context, 24));

            // The zero width lets the bar stretch between the parent edges, inset 58 dp on each
            // side and capped at 160 dp.
            scoreParams.matchConstraintMaxWidth = DimenUtils.dp2px(context, 160);
            scoreParams.setMargins(DimenUtils.dp2px(context, 58), 0, DimenUtils.dp2px(context, 58), 0);
            scoreParams.leftToLeft = LayoutParams.PARENT_ID;
            scoreParams.rightToRight = LayoutParams.PARENT_ID;
            scoreParams.topToBottom = R.id.qy_card_title_text;
            scoreParams.bottomToTop = R.id.qy_card_download_counts_text;

            addView(ratingBar, scoreParams);

            // Appends a fixed label to the formatted download count.
            downloadCountsText.setText(downloadCount + "人已下载");
            downloadCountsText.setTextColor(Color.GRAY);
            final ConstraintLayout.LayoutParams countParams =
                    new ConstraintLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, DimenUtils.dp2px(context, 18));
            countParams.leftToLeft = LayoutParams.PARENT_ID;
            countParams.rightToRight = LayoutParams.PARENT_ID;
            countParams.topToBottom = R.id.qy_card_score_stars_bar;
            countParams.bottomToTop = R.id.qy_card_download_btn;

            addView(downloadCountsText, countParams);
        }

        // Rebuilt on each pass, so this new button instance replaces the field before it is added
        // below.
        setupDownloadButton(260, 50, 25);

        ConstraintLayout.LayoutParams downloadBtnParams =
                new ConstraintLayout.LayoutParams(DimenUtils.dp2px(context, 260), DimenUtils.dp2px(context, 50));
        downloadBtnParams.leftToLeft = LayoutParams.PARENT_ID;
        downloadBtnParams.rightToRight = LayoutParams.PARENT_ID;
        // The button's lower link goes, in order of preference, to the load-more link, then to the
        // developer info, then to the parent bottom, matching whichever views follow it in the
        // chain.
        downloadBtnParams.topToBottom = directDownload ? R.id.qy_card_download_counts_text : R.id.qy_card_title_text;
        if (interactive && loadMore) {
            downloadBtnParams.bottomToTop = R.id.qy_card_load_more;
        } else if (developerInfoView != null) {
            downloadBtnParams.bottomToTop = R.id.qy_card_app_developer_info;
        } else {
            downloadBtnParams.bottomToBottom = LayoutParams.PARENT_ID;
        }

        addView(downloadButton, downloadBtnParams);

        if (interactive && loadMore) {
            // Created once and kept in the field; removeAllViews in phase 8 detaches it, so it can
            // be added again on a later pass.
            if (loadMoreText == null) {
                loadMoreText = new TextView(getContext());
                loadMoreText.setId(R.id.qy_card_load_more);
                loadMoreText.setText("再看一个获取更多奖励 >");
                loadMoreText.setTextColor(ContextCompat.getColor(getContext(), R.color.qy_trueview_dw_btn_color));
                loadMoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtils.scaleTextSize(getContext(), 16));
                loadMoreText.setOnClickListener(this);
                // Grows the tappable area beyond the text bounds by the given horizontal and
                // vertical amounts.
                DimenUtils.expandTouchArea(loadMoreText, 60, 20, 60, 20);
            }

            ConstraintLayout.LayoutParams loadMoreParams =
                    new ConstraintLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            loadMoreParams.leftToLeft = LayoutParams.PARENT_ID;
            loadMoreParams.rightToRight = LayoutParams.PARENT_ID;
            loadMoreParams.topToBottom = R.id.qy_card_download_btn;
            if (developerInfoView != null) {
                loadMoreParams.bottomToTop = R.id.qy_card_app_developer_info;
            } else {
                loadMoreParams.bottomToBottom = LayoutParams.PARENT_ID;
            }
            addView(loadMoreText, loadMoreParams);
        }

        // The developer info closes the chain at the parent bottom, and its 7 dp side margins keep
        // the full-width text off the edges.
        if (developerInfoView != null) {
            DimenUtils.applyTextColor(developerInfoView,
                    getResources().getColor(R.color.qy_text_color_black_30alpha));
            ConstraintLayout.LayoutParams infoParams = new ConstraintLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            infoParams.rightMargin = infoParams.leftMargin = DimenUtils.dp2px(context, 7);
            infoParams.leftToLeft = LayoutParams.PARENT_ID;
            infoParams.rightToRight = LayoutParams.PARENT_ID;
            // Must match the button's bottom link above: it follows the load-more link when that
            // is shown, and the button otherwise.
            infoParams.topToBottom = interactive && loadMore ? R.id.qy_card_load_more :
                    R.id.qy_card_download_btn;
            infoParams.bottomToBottom = LayoutParams.PARENT_ID;

            addView(developerInfoView, infoParams);
        }

        constraintSet.applyTo(this);
    }

    /**
     * Only phases 4 and 8 do anything; every other phase is ignored. Phase 4 adds the unattached
     * views without removing anything. Phase 8 clears every child first, because addView throws
     * for a view that already has a parent.
     */
    @Override
    public void setPhase(int phase, CardStyle cardStyle) {
        switch (phase) {
            case 4:
                // layouts are chosen by the ordinal of the card style
                switch (cardStyle.ordinal()) {
                    // Ordinals 2 and 3 share one horizontal strip. A square icon on the left spans
                    // the card's height, the name sits at its top right, the title row sits at its
                    // bottom right, and a 110 x 36 dp button is centered on the right edge.
                    case 2:
                    case 3:
                        ConstraintLayout.LayoutParams shortCardParams =
                                new ConstraintLayout.LayoutParams(0, 0);
                        shortCardParams.leftToLeft = R.id.qy_card_view;
                        shortCardParams.topToTop = R.id.qy_card_view;
                        shortCardParams.bottomToBottom = R.id.qy_card_view;
                        shortCardParams.leftMargin = DimenUtils.dp2px(context, 15);
                        shortCardParams.topMargin = shortCardParams.bottomMargin = DimenUtils.dp2px(context, 8.5f);
                        // The 1:1 ratio keeps the icon square while its top and bottom follow the
                        // card with 8.5 dp margins.
                        shortCardParams.dimensionRatio = "H,1:1";
                        addView(iconView, shortCardParams);
                        ConstraintLayout.LayoutParams scNameParas
                                = new ConstraintLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                        );
                        scNameParas.leftToRight = iconView.getId();
                        scNameParas.topToTop = R.id.qy_card_view;
                        scNameParas.leftMargin = DimenUtils.dp2px(context, 10);
                        scNameParas.topMargin = DimenUtils.dp2px(context, 13);
                        // If the icon is GONE, this 16 dp margin replaces the 10 dp margin to its
                        // right.
                        scNameParas.goneLeftMargin = DimenUtils.dp2px(context, 16);
                        addView(nameText, scNameParas);
                        if (directDownload) {
                            titleText.setTextColor(Color.GRAY);
                            // For direct downloads, the title view is reused as a fixed label that
                            // starts the row, with the stars and count placed to its right.
                            titleText.setText("评价");
                            titleText.setVisibility(VISIBLE);
                            ConstraintLayout.LayoutParams scTitleParas
                                    = new ConstraintLayout.LayoutParams(
                                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            scTitleParas.leftToRight = iconView.getId();
                            scTitleParas.bottomToBottom = R.id.qy_card_view;
                            scTitleParas.leftMargin = DimenUtils.dp2px(context, 10);
                            scTitleParas.bottomMargin = DimenUtils.dp2px(context, 16);
                            scTitleParas.goneLeftMargin = DimenUtils.dp2px(context, 16);
                            addView(titleText, scTitleParas);

                            ratingBar.setMinimumHeight(DimenUtils.dp2px(context, 12));
                            ratingBar.setMinimumWidth(DimenUtils.dp2px(context, 12));
                            ratingBar.setStarSpacing(DimenUtils.dp2px(context, 4));
                            ConstraintLayout.LayoutParams scScoreBarParas
                                    = new ConstraintLayout.LayoutParams(
                                    DimenUtils.dp2px(context, 85), DimenUtils.dp2px(context, 14));
                            // The bar is tied to the label's top and bottom, so the two stay
                            // vertically centered on each other.
                            scScoreBarParas.leftToRight = titleText.getId();
                            scScoreBarParas.topToTop = titleText.getId();
                            scScoreBarParas.bottomToBottom = titleText.getId();
                            scScoreBarParas.leftMargin = DimenUtils.dp2px(context, 8);
                            addView(ratingBar, scScoreBarParas);

                            // Shows the download count with its fixed suffix, to the right of the
                            // stars.
                            downloadCountsText.setText(downloadCount + "人已下载");
                            downloadCountsText.setTextColor(Color.GRAY);
                            ConstraintLayout.LayoutParams scCountParas
                                    = new ConstraintLayout.LayoutParams(
                                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            scCountParas.topToTop = titleText.getId();
                            scCountParas.leftToRight = ratingBar.getId();
                            scCountParas.leftMargin = DimenUtils.dp2px(context, 10);
                            addView(downloadCountsText, scCountParas);
                        } else {
                            // Other click types show the title itself, cut to 24 characters, so a
                            // 30-character title shows only its first 24.
                            if (title.length() > 24) {
                                titleText.setText(title.substring(0, 24));
                            } else {
                                titleText.setText(title);
                            }
                            ConstraintLayout.LayoutParams scTitle2Paras
                                    = new ConstraintLayout.LayoutParams(
                                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            scTitle2Paras.leftToRight = iconView.getId();
                            scTitle2Paras.topToBottom = nameText.getId();
                            scTitle2Paras.topMargin = DimenUtils.dp2px(context, 11);
                            scTitle2Paras.leftMargin = DimenUtils.dp2px(context, 12);

                            addView(titleText, scTitle2Paras);
                        }
                        // The 260 x 50 size passed here is superseded by the 110 x 36 dp layout
                        // params; only the text size of 17 is specific to this style.
                        setupDownloadButton(260, 50, 17);
                        ConstraintLayout.LayoutParams scDownloadParas
                                = new ConstraintLayout.LayoutParams(
                                DimenUtils.dp2px(context, 110), DimenUtils.dp2px(context, 36));
                        scDownloadParas.topToTop = R.id.qy_card_view;
                        scDownloadParas.bottomToBottom = R.id.qy_card_view;
                        scDownloadParas.rightToRight = R.id.qy_card_view;
                        scDownloadParas.rightMargin = DimenUtils.dp2px(context, 20);
                        addView(downloadButton, scDownloadParas);
                        // The 280 dp developer info sits to the left of the button, centered
                        // vertically in the card.
                        if (developerInfoView != null) {
                            ConstraintLayout.LayoutParams developerParams
                                    = new ConstraintLayout.LayoutParams(
                                    DimenUtils.dp2px(context, 280), LayoutParams.WRAP_CONTENT);
                            developerParams.bottomToBottom = R.id.qy_card_view;
                            developerParams.rightToLeft = R.id.qy_card_download_btn;
                            developerParams.topToTop = R.id.qy_card_view;
                            developerParams.rightMargin = DimenUtils.dp2px(context, 10);
                            addView(developerInfoView, developerParams);
                        }
                        break;

                    // Ordinal 1 uses a dark full-card arrangement. It adds a horizontal guideline
                    // at half height, a 70 dp icon 126 dp from the top and 48 dp from the left,
                    // and white name text to the right of the icon. A 260 x 49 dp button is
                    // centered near the bottom.
                    case 1:
                        View guideline = new Guideline(context);
                        guideline.setId(R.id.qy_card_guideline);
                        ConstraintLayout.LayoutParams guidelineParams
                                = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        guidelineParams.topToTop = R.id.qy_card_view;
                        guidelineParams.bottomToBottom = R.id.qy_card_view;
                        guidelineParams.guidePercent = 0.5f;
                        guidelineParams.orientation = ConstraintLayout.LayoutParams.HORIZONTAL;
                        addView(guideline, guidelineParams);

                        ConstraintLayout.LayoutParams mhIconParams =
                                new ConstraintLayout.LayoutParams(
                                        DimenUtils.dp2px(context, 70), DimenUtils.dp2px(context, 70));
                        mhIconParams.leftToLeft = R.id.qy_card_view;
                        mhIconParams.topToTop = R.id.qy_card_view;
                        mhIconParams.topMargin = DimenUtils.dp2px(context, 126);
                        mhIconParams.leftMargin = DimenUtils.dp2px(context, 48);

                        addView(iconView, mhIconParams);

                        nameText.setTextColor(Color.WHITE);
                        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtils.scaleTextSize(getContext(), 21));
                        ConstraintLayout.LayoutParams mhNameParas
                                = new ConstraintLayout.LayoutParams(
                                0, LayoutParams.WRAP_CONTENT
                        );
                        // The zero width stretches the name from the icon to the right card edge,
                        // minus a 48 dp right margin; if the icon is GONE, the left margin becomes
                        // 48 dp.
                        mhNameParas.leftToRight = iconView.getId();
                        mhNameParas.rightToRight  = R.id.qy_card_view;
                        mhNameParas.topToTop = iconView.getId();
                        mhNameParas.leftMargin = DimenUtils.dp2px(context, 17);
                        mhNameParas.rightMargin = DimenUtils.dp2px(context, 48);
                        mhNameParas.goneLeftMargin = DimenUtils.dp2px(context, 48);
                        addView(nameText, mhNameParas);

                        if (directDownload) {
                            ratingBar.setMinimumHeight(DimenUtils.dp2px(context, 12));
                            ratingBar.setMinimumWidth(DimenUtils.dp2px(context, 12));
                            ratingBar.setStarSpacing(DimenUtils.dp2px(context, 8));
                            ConstraintLayout.LayoutParams mhScoreParas
                                    = new ConstraintLayout.LayoutParams(
                                    DimenUtils.dp2px(context, 85), DimenUtils.dp2px(context, 14));
                            mhScoreParas.leftToRight = iconView.getId();
                            mhScoreParas.topToBottom = nameText.getId();
                            mhScoreParas.topMargin = DimenUtils.dp2px(context, 20);
                            mhScoreParas.leftMargin = DimenUtils.dp2px(context, 17);

                            addView(ratingBar, mhScoreParas);

                            // Here the count view shows the formatted scoreCount with a ratings
                            // suffix instead of the download count.
                            downloadCountsText.setText(ViewUtils.formatCount(scoreCount) + "个评分");
                            downloadCountsText.setTextColor(Color.WHITE);

                            ConstraintLayout.LayoutParams mhCountParas
                                    = new ConstraintLayout.LayoutParams(
                                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            mhCountParas.leftToRight = ratingBar.getId();
                            mhCountParas.bottomToBottom = ratingBar.getId();
                            mhCountParas.leftMargin = DimenUtils.dp2px(context, 12);
                            addView(downloadCountsText, mhCountParas);
                        }  else {
                            // Non-direct cards show the title under the name, cut to 24 characters
                            // and wrapped to at most two lines of 12 ems inside a 162 x 37 dp box.
                            if (title.length() > 24) {
                                titleText.setText(title.substring(0, 24));
                            } else {
                                titleText.setText(title);
                            }
                            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.qy_loading_des_color));
                            titleText.setSingleLine(false);
                            titleText.setMaxLines(2);
                            titleText.setMaxEms(12);
                            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtils.scaleTextSize(getContext(), 13));
                            ConstraintLayout.LayoutParams mhTitleParas = new ConstraintLayout.LayoutParams(
                                    DimenUtils.dp2px(context, 162), DimenUtils.dp2px(context, 37));
                            mhTitleParas.leftToRight = iconView.getId();
                            mhTitleParas.topToBottom = nameText.getId();
                            mhTitleParas.topMargin = DimenUtils.dp2px(context, 4);
                            mhTitleParas.leftMargin = DimenUtils.dp2px(context, 17);

                            addView(titleText, mhTitleParas);
                        }
                        setupDownloadButton(260, 50, 19);
                        ConstraintLayout.LayoutParams mhDownloadParas
                                = new ConstraintLayout.LayoutParams(
                                DimenUtils.dp2px(context, 260), DimenUtils.dp2px(context, 49));
                        // With developer info, the button is raised above it with an 80 dp margin;
                        // without it, the button sits 110 dp above the card bottom.
                        if (developerInfoView != null) {
                            mhDownloadParas.bottomToTop = R.id.qy_card_app_developer_info;
                        } else {
                            mhDownloadParas.bottomToBottom = R.id.qy_card_view;
                        }
                        mhDownloadParas.leftToLeft = R.id.qy_card_view;
                        mhDownloadParas.rightToRight = R.id.qy_card_view;
                        mhDownloadParas.bottomMargin = DimenUtils.dp2px(context, developerInfoView != null ? 80 : 110);
                        addView(downloadButton, mhDownloadParas);
                        if (developerInfoView != null) {
                            // White text at reduced opacity keeps the developer info readable on
                            // this arrangement.
                            developerInfoView.setTextColor(getResources().getColor(R.color.qy_text_color_white_30alpha));
                            ConstraintLayout.LayoutParams infoParams
                                    = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            infoParams.bottomToBottom = R.id.qy_card_view;
                            infoParams.leftToLeft = R.id.qy_card_view;
                            infoParams.rightToRight = R.id.qy_card_view;
                            infoParams.bottomMargin = DimenUtils.dp2px(context, 20);
                            addView(developerInfoView, infoParams);
                        }
                        break;

                    // Ordinal 0 is a compact row: a 59 dp icon on the left, name and title stacked
                    // between the icon and the button, and a small button on the right. The
                    // developer info, if present, goes below the row.
                    case 0:
                        Constraints.LayoutParams capParams =
                                new Constraints.LayoutParams(
                                        DimenUtils.dp2px(context, 59), DimenUtils.dp2px(context, 59));
                        capParams.leftToLeft = R.id.qy_card_view;
                        capParams.topToTop = R.id.qy_card_view;
                        // The icon's lower edge follows the developer info when it exists, so the
                        // row leaves room for the info below.
                        if (developerInfoView != null) {
                            capParams.bottomToTop = R.id.qy_card_app_developer_info;
                        } else {
                            capParams.bottomToBottom = R.id.qy_card_view;
                        }
                        capParams.topMargin = capParams.bottomMargin = DimenUtils.dp2px(context, 10);
                        capParams.leftMargin = DimenUtils.dp2px(context, 16);
                        addView(iconView, capParams);

                        Constraints.LayoutParams cTitle
                                = new Constraints.LayoutParams(
                                0, LayoutParams.WRAP_CONTENT);
                        // The name and title form a vertical chain from the icon's top to its
                        // bottom, and CHAIN_PACKED keeps the two together.
                        cTitle.leftToRight = iconView.getId();
                        cTitle.topToTop = iconView.getId();
                        cTitle.rightToLeft = R.id.qy_card_download_btn;
                        cTitle.bottomToTop = R.id.qy_card_title_text;
                        cTitle.leftMargin = DimenUtils.dp2px(context, 8);
                        cTitle.rightMargin = DimenUtils.dp2px(context, 16);
                        // If the icon is GONE, the text starts 80 dp from its anchor instead of 8
                        // dp.
                        cTitle.goneLeftMargin = DimenUtils.dp2px(context, 80);
                        cTitle.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
                        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtils.scaleTextSize(getContext(), 13));
                        addView(nameText, cTitle);

                        titleText.setSingleLine(false);
                        titleText.setMaxLines(2);
                        titleText.setEms(11);
                        // The title wraps to two lines of 11 ems and is cut to 22 characters, so a
                        // 25-character title shows its first 22.
                        if (title.length() > 22) {
                            titleText.setText(title.substring(0, 22));
                        } else {
                            titleText.setText(title);
                        }

                        Constraints.LayoutParams tvTitleParas
                                = new Constraints.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                        tvTitleParas.leftToRight = iconView.getId();
                        tvTitleParas.topToBottom = nameText.getId();
                        tvTitleParas.bottomToBottom = iconView.getId();
                        tvTitleParas.rightToLeft = R.id.qy_card_download_btn;
                        tvTitleParas.topMargin = DimenUtils.dp2px(context, 8);
                        tvTitleParas.leftMargin = DimenUtils.dp2px(context, 8);
                        tvTitleParas.rightMargin = DimenUtils.dp2px(context, 16);
                        tvTitleParas.goneLeftMargin = DimenUtils.dp2px(context, 80);
                        addView(titleText, tvTitleParas);

                        setupDownloadButton(74, 28, 13);

                        // The MATCH_PARENT height with top and bottom tied to the icon makes the
                        // button span the icon's height; the 74 x 28 passed to setupDownloadButton
                        // does not fix its size here.
                        ConstraintLayout.LayoutParams cDownloadParas
                                = new ConstraintLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                        cDownloadParas.topToTop = iconView.getId();
                        cDownloadParas.bottomToBottom = iconView.getId();
                        cDownloadParas.rightToRight = R.id.qy_card_view;
                        cDownloadParas.rightMargin = DimenUtils.dp2px(context, 16);

                        if (downloadButton != null) {
                            // Uses a smaller 2 dp corner radius than the 4 dp set in
                            // setupDownloadButton, to suit the small button.
                            downloadButton.setRadius(DimenUtils.dp2px(context, 2));
                        }
                        addView(downloadButton, cDownloadParas);

                        if (developerInfoView != null) {
                            ConstraintLayout.LayoutParams infoParams
                                    = new ConstraintLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            infoParams.bottomToBottom = R.id.qy_card_view;
                            infoParams.leftToLeft = R.id.qy_card_view;
                            infoParams.rightToRight = R.id.qy_card_view;
                            // The info is placed between the icon's bottom and the card bottom,
                            // with 10 dp margins on the sides and bottom.
                            infoParams.topToBottom = R.id.qy_card_icon_img;
                            infoParams.bottomMargin = infoParams.leftMargin = infoParams.rightMargin = DimenUtils.dp2px(context, 10);
                            addView(developerInfoView, infoParams);
                        }
                        break;
                    // Ordinals 4 to 7 use the full vertical arrangement, without the load-more
                    // link because interactive is false.
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        layoutViews(false);
                        break;
                    // Any other ordinal attaches no views, but applyState below still runs.
                    default:
                        break;
                }

                // Runs after whichever phase-4 arrangement was added, using the button animation
                // from config.
                applyState(config.getBtnAnimation());
                break;
           // The end phase rebuilds the card with interactive set to true, so the load-more link
           // appears if setInteractive(true) was called, and uses the end button animation.
           case 8:
               removeAllViews();
               layoutViews(true);
               applyState(config.getEndBtnAnimation());
               break;
            default:
                break;
       }
    }
}
