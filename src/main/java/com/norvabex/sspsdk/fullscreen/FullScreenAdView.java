/*
 * Builds and shows a full-screen image ad inside a borderless dialog. The constructor loads the
 * main creative, and its loader reports success or failure to the AdCallback once. After that,
 * show(Activity) calls layoutViews to place the creative, the overlays, the action button and the
 * developer line, and then opens the dialog. Touches, show, close and errors go to the
 * AdInteractionHandler. When the dialog is dismissed, release() runs and the close is reported.
 * Subclasses can swap the creative by overriding initMainCreative, and can adjust the layout in
 * layoutViews.
 */
package com.norvabex.sspsdk.fullscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.click.Callback;
import com.norvabex.sspsdk.clickhandle.DownloadButtonPresenter;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.component.button.DownloadButtonView;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.component.webview.DeveloperInfoFactory;
import com.norvabex.sspsdk.constant.ActionType;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.DimenUtils;
import com.norvabex.sspsdk.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

class FullScreenAdView extends ConstraintLayout implements View.OnClickListener {
    private static final String LOG_TAG = "ssp_full_screen";

    protected final AdOrder adData;
    protected final QyAdSlot slot;
    protected final AdCallback<Boolean> callback;
    protected final AdInteractionHandler listener;

    /**
     * Set by whichever load outcome arrives first, so the callback fires at most once, either
     * onResult or onError.
     */
    protected final AtomicBoolean finished;
    /**
     * Creative width divided by height. The default 0.5625 is 9:16 portrait, and the loaders
     * replace it once the real media size is known.
     */
    protected volatile float aspectRatio;
    protected DownloadButtonView downloadButton;
    protected View contentView;
    /**
     * Stays null until show() builds it, and release() and the close click both check for null
     * before dismissing.
     */
    private AlertDialog dialog;

    FullScreenAdView(Context context, AdOrder adData, QyAdSlot slot, AdInteractionHandler listener, AdCallback<Boolean> callback) {
        super(context);
        aspectRatio = 0.5625f;
        finished = new AtomicBoolean(false);
        this.adData = adData;
        this.callback = callback;
        this.listener = listener;
        this.slot = slot;
        // Called from the constructor, so an override runs before the subclass's own constructor
        // body. The creative's view id must exist before layoutViews anchors the overlays to it.
        initMainCreative();
    }

    @SuppressLint("SetTextI18n")
    void layoutViews() {
        // Worked example on a 1080x2340 screen with ratio 0.5625: the width target is 941.76 and
        // the height cap is 1638. The height 941.76/0.5625 = 1674.24 is capped to 1638, which
        // gives a width of round(921.375) = 921.
        float buttonMinWidth = 0.872f * DimenUtils.getScreenWidth(getContext());
        float buttonMaxHeight = 0.70f * DimenUtils.getScreenHeight(getContext());
        this.setLayoutParams(new ConstraintLayout.LayoutParams(DimenUtils.getScreenWidth(getContext()), DimenUtils.getRealScreenHeight(getContext())));
        // Height comes from the target width, but never exceeds 70% of the screen. A capped height
        // shrinks the width so the aspect ratio is kept.
        float contentHeight = Math.min(buttonMinWidth / aspectRatio, buttonMaxHeight);
        int contentWidth = Math.round(contentHeight * aspectRatio);
        contentHeight = Math.round(contentHeight);
        LayoutParams contentParams = new LayoutParams((int) contentWidth, (int) contentHeight);
        contentParams.bottomMargin = DimenUtils.dp2px(getContext(), 12);
        contentParams.leftToLeft = LayoutParams.PARENT_ID;
        contentParams.rightToRight = LayoutParams.PARENT_ID;
        contentParams.topToTop = LayoutParams.PARENT_ID;
        // The creative and the button point to each other top-to-bottom, and with CHAIN_PACKED the
        // pair sits centered vertically as one block.
        contentParams.bottomToTop = R.id.qy_full_screen_ad_button;
        contentParams.verticalChainStyle = ConstraintSet.CHAIN_PACKED;
        this.addView(contentView, contentParams);
        DimenUtils.setCornerRadius(contentView, DimenUtils.dp2px(getContext(), 6));

        // ad badge
        if (adData.getCreativeObject().optBoolean("needAdBadge", true)) {
            // The badge appears unless the creative JSON sets needAdBadge to false. Its text is
            // the DSP name followed by a fixed suffix.
            TextView adBadge = new TextView(getContext());
            adBadge.setId(R.id.qy_full_screen_ad_badge);
            adBadge.setText(adData.getDspName() + "广告");
            adBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            adBadge.setTextColor(Color.WHITE);
            LayoutParams adBadgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The badge, close icon, volume icon and title all anchor to the main creative's id,
            // so they overlay its corners and bottom edge.
            adBadgeParams.leftToLeft = R.id.qy_full_screen_main_creative;
            adBadgeParams.topToTop = R.id.qy_full_screen_main_creative;
            adBadgeParams.setMargins(DimenUtils.dp2px(getContext(), 10), DimenUtils.dp2px(getContext(), 7), 0, 0);
            this.addView(adBadge, adBadgeParams);
            adBadge.setShadowLayer(4f, 0f, 0f, 0x6601050D);
        }
        // close icon
        ImageView closeIcon = new ImageView(getContext());
        closeIcon.setId(R.id.qy_full_screen_ad_close_icon);
        closeIcon.setImageResource(R.drawable.qy_base_close_36_icon);
        closeIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A click on this icon dismisses the dialog, which starts the release-and-report-close
        // path in onDismiss.
        closeIcon.setOnClickListener(this);
        LayoutParams closeIconParams = new LayoutParams(DimenUtils.dp2px(getContext(), 24), DimenUtils.dp2px(getContext(), 24));
        closeIconParams.topToTop = R.id.qy_full_screen_main_creative;
        closeIconParams.rightToRight = R.id.qy_full_screen_main_creative;
        closeIconParams.setMargins(0, DimenUtils.dp2px(getContext(), 12), DimenUtils.dp2px(getContext(), 12), 0);
        this.addView(closeIcon, closeIconParams);
        // video volume
        ImageView videoVolume = new ImageView(getContext());
        videoVolume.setId(R.id.qy_full_screen_ad_video_volume);
        videoVolume.setImageResource(R.drawable.qy_ic_player_mute);
        videoVolume.setScaleType(ImageView.ScaleType.FIT_CENTER);
        videoVolume.setOnClickListener(this);
        // The volume icon stays hidden in this class. The video subclass shows it when playback
        // starts.
        videoVolume.setVisibility(View.GONE); // Initially hide.
        LayoutParams videoVolumeParams = new LayoutParams(DimenUtils.dp2px(getContext(), 24), DimenUtils.dp2px(getContext(), 24));
        videoVolumeParams.bottomToBottom = R.id.qy_full_screen_main_creative;
        // Aligns the volume icon's right edge with the close icon, which puts it 12dp in from the
        // creative's right side.
        videoVolumeParams.rightToRight = R.id.qy_full_screen_ad_close_icon;
        videoVolumeParams.bottomMargin = DimenUtils.dp2px(getContext(), 12);
        this.addView(videoVolume, videoVolumeParams);

        // ad title
        TextView titleView = new TextView(getContext());
        titleView.setId(R.id.qy_full_screen_ad_title);
        titleView.setText(adData.getCreativeObject().optString("title"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setTextColor(Color.WHITE);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setMaxEms(20);
        titleView.setSingleLine();
        titleView.setIncludeFontPadding(false);
        titleView.setPadding(DimenUtils.dp2px(getContext(), 12), DimenUtils.dp2px(getContext(), 12), 0, 0);
        titleView.setBackgroundResource(R.drawable.qy_button_gradient_white_bg);
        // MATCH_CONSTRAINT with both left and right tied to the creative stretches the 44dp title
        // strip across the creative's full width, along its bottom edge.
        LayoutParams titleViewParams = new LayoutParams(LayoutParams.MATCH_CONSTRAINT, DimenUtils.dp2px(getContext(), 44));
        titleViewParams.bottomToBottom = R.id.qy_full_screen_main_creative;
        titleViewParams.rightToRight = R.id.qy_full_screen_main_creative;
        titleViewParams.leftToLeft = R.id.qy_full_screen_main_creative;
        this.addView(titleView, titleViewParams);

        // download button
        this.downloadButton = new DownloadButtonView(AppContext.getAppContext());
        this.downloadButton.setId(R.id.qy_full_screen_ad_button);
        // App-download ads get a fixed label. Other ads use the order's own button title.
        this.downloadButton.setButtonText(adData.hasAppInfo() ? "立即下载" : adData.getButtonTitle());
        this.downloadButton.setTextColor(0xFF00C465);
        this.downloadButton.setProgressColor(0xFF00C465);
        this.downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        this.downloadButton.setBackgroundColor(0xFFF0F0F0);
        this.downloadButton.setProgressBackgroundColor(0xFFE2F8ED);
        this.downloadButton.setRadius(DimenUtils.dp2px(getContext(), 6));
        this.downloadButton.setHeight(DimenUtils.dp2px(getContext(), 36));
        this.downloadButton.setWidth(contentWidth);
        // A download presenter is bound only for direct-download clicks, using the click-through
        // URL and the apkName from the creative JSON. Other click types leave the button without a
        // presenter.
        if (ActionType.DIRECT_DOWNLOAD.equals(adData.getClickType())) {
            DownloadButtonPresenter downloadButtonPresenter
                    = new DownloadButtonPresenter(downloadButton, null);
            downloadButtonPresenter.bind(
                    adData.getClickThroughUrl(),
                    adData.getCreativeObject().optString("apkName"));
            this.downloadButton.setPresenter(downloadButtonPresenter);
        }
        // The button matches the creative's width and forms the lower half of the packed vertical
        // chain.
        LayoutParams buttonParams = new LayoutParams((int) contentWidth, LayoutParams.WRAP_CONTENT);
        buttonParams.topToBottom = R.id.qy_full_screen_main_creative;
        buttonParams.leftToLeft = LayoutParams.PARENT_ID;
        buttonParams.rightToRight = LayoutParams.PARENT_ID;
        buttonParams.bottomToBottom = LayoutParams.PARENT_ID;
        buttonParams.verticalChainStyle = ConstraintSet.CHAIN_PACKED;
        this.addView(downloadButton, buttonParams);

        // The developer-info line is added only when the order carries app info, and it is pinned
        // to the bottom of the screen.
        if (adData.hasAppInfo()) {
            TextView developerView = DeveloperInfoFactory.createDeveloperInfoView(getContext(), adData.getAppInfo());
            developerView.setTextColor(getResources().getColor(R.color.qy_text_color_white_60alpha));
            developerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            LayoutParams developerViewParams = new LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT);
            developerViewParams.rightToRight = LayoutParams.PARENT_ID;
            developerViewParams.leftToLeft = LayoutParams.PARENT_ID;
            developerViewParams.bottomToBottom = LayoutParams.PARENT_ID;
            developerViewParams.bottomMargin = 20;
            this.addView(developerView, developerViewParams);
        }
        // Runs after every child has been added, so the handler sees the finished view tree.
        listener.bindView(this);
    }

    /**
     * Dismisses the dialog if there is one and removes every child view. It is reached from
     * onDismiss, so a dismiss during release triggers onDismiss again only if the dialog is still
     * showing.
     */
    void release() {
        if (dialog != null) {
            dialog.dismiss();
        }
        this.removeAllViews();
    }

    /**
     * Loads the image asynchronously. A status of 1 means success, and then the image's own aspect
     * ratio replaces the default before the callback reports TRUE. Any other status reports error
     * code 9 with that status.
     */
    protected void initMainCreative() {
        QYNiceImageView imageView = new QYNiceImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setCallback(new Callback() {
            @Override
            public void onResult(Object result) {
                Integer status = (Integer) result;
                if (status.intValue() == 1) {
                    aspectRatio = imageView.getAspectRatio();
                    // The compareAndSet keeps a late or repeated loader result from firing the
                    // callback a second time.
                    if (finished.compareAndSet(false, true)) {
                        callback.onResult(Boolean.TRUE);
                    }
                } else {
                    if (finished.compareAndSet(false, true)) {
                        callback.onError(9,
                                "image download error:" + status);
                    }
                }
            }
        });
        imageView.setImageUrl(adData.getUrl());
        this.contentView = imageView;
        // Every overlay in layoutViews looks up this id, so a subclass's creative must carry it as
        // well.
        this.contentView.setId(R.id.qy_full_screen_main_creative);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is recorded before the children handle it, including touches that a child
        // consumes.
        listener.recordTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        // Only the close icon is handled here. Subclasses send their own icons through an override
        // and pass other clicks back here.
        if (view.getId() == R.id.qy_full_screen_ad_close_icon) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    void show(Activity activity) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Dialog);
            // Cannot be cancelled, so the back key does not close it. The close icon is the
            // intended exit.
            dialog = dialogBuilder.setCancelable(false).create();
            Window dialogWindow = dialog.getWindow();
            // Without a window the dialog cannot be styled or sized, so the error is reported and
            // nothing is shown.
            if (dialogWindow == null) {
                listener.reportError("dialog's window is null");
                return;
            }
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setWindowAnimations(R.style.qy_full_screen_dialog_animation);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Together with the zero decor padding and the transparent background, MATCH_PARENT
            // makes the dialog cover the whole screen with no frame.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Laid out before the dialog shows, so the aspect ratio from the finished load sets
            // the sizes.
            layoutViews();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    listener.reportShow();
                }
            });
            // Whatever dismisses the dialog, whether the close icon or release(), views are freed
            // here and a close is reported.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    release();
                    listener.reportClose();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            // Shows only while the activity is alive. isDestroyed exists from API 17 onward, so
            // older devices check only isFinishing.
            if (activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                dialog.show();
            } else {
                listener.reportError("activity is Finishing");
            }
            // The view is attached as the dialog's content after show(), on both branches of the
            // check above.
            dialog.setContentView(this);
        } catch (Throwable t) {
            // Any failure while building or showing is logged and reported, never thrown to the
            // caller.
            Logger.error(LOG_TAG, "show error.", t);
            listener.reportError(t.getMessage());
        }
    }
}
