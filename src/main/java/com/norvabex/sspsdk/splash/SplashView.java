/*
 * Builds and runs a splash ad screen. bindAd reads the creative's JSON config and inflates one of
 * several overlay layouts chosen by interactiveStyle. It then adds the video or image creative at
 * child index 0, so the overlay stays drawn on top of it. Touches on the overlay, the creative and
 * the countdown all go to onTouch, which debounces them, decides whether the touched view counts
 * as a click for the current style, and forwards a ClickBean to the listener. updateCountdown
 * writes into the countdown view found during binding, so it has no effect until bindAd has set
 * that view up.
 */
package com.norvabex.sspsdk.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.click.Callback;
import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.click.ClickListener;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.util.DimenUtils;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.sspsdk.player2.CacheManager;
import com.norvabex.sspsdk.player2.VideoView;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

class SplashView extends FrameLayout implements View.OnTouchListener, Callback {

    /**
     * Creative JSON from the bound order; it stays null until bindAd runs, which is why
     * updateCountdown checks it.
     */
    private JSONObject config;
    /**
     * When false, no CLOSE click is sent, and updateCountdown drops the close title from the text.
     */
    private boolean closeEnabled = true;
    /**
     * These defaults match the optInt defaults that bindAd uses when a key is missing.
     */
    private int interactiveStyle = 1;
    private int clickArea = 0;
    private TextView countdownView;
    private VideoView videoView;
    /**
     * Set only by showRectifyLayout, so only for styles 11 and 12.
     */
    private LinearLayout rectifyButtonContainer;

    /**
     * A value above 0 shows the remaining seconds; 0 shows only the close title.
     */
    private int timerStyle = 0;
    /**
     * Pixel sizes computed in showRectifyLayout; a value of 0 leaves the layout's own value.
     */
    private int closeHeight = 0;
    private int closePaddingLeft = 0;
    private int closeTextSize = 0;

    /**
     * Held weakly, so every call site must handle the listener having been collected.
     */
    private WeakReference<ClickListener> listener;
    /**
     * Time of the last accepted ACTION_DOWN, used for the 500 ms debounce.
     */
    private volatile long lastTouchTime = 0;

    public SplashView(@NonNull Context context) {
        super(context);
    }

    /**
     * Receives the result from the network image view registered in bindAd; a non-Integer argument
     * makes the cast throw.
     */
    @Override
    public void onResult(Object object) {
        int left = (Integer) object;
        if (null != listener) {
            ClickListener clickListener = listener.get();

            if (null != clickListener) {
                clickListener.onStateChanged(left);
            }
        }
    }

    /**
     * Always returns false, so the touched view still gets its normal touch handling; only
     * ACTION_DOWN is considered.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        long curTime = System.currentTimeMillis();
        // A rejected touch does not update lastTouchTime. Example: downs at 1000, 1300 and 1500 ms
        // are accepted, ignored and accepted.
        if (curTime - lastTouchTime < 500) {
            return false;
        }

        lastTouchTime = curTime;

        // The countdown is checked first, so a close tap is never also reported as a creative
        // click.
        if (closeEnabled && v == countdownView) {
            ClickBean clickBean = new ClickBean.ClickBeanBuilder().setView(v).setClickArea(ClickArea.CLOSE).build();

            if (null != listener) {
                ClickListener clickListener = listener.get();

                if (null != clickListener) {
                    clickListener.onClick(clickBean);
                }
            }

            return false;
        }

        final int id = v.getId();

        boolean checked = false;

        // Because && binds tighter than ||, styles 11 and 12 accept any wired view when clickArea
        // is 1, but only the button container when it is 0. Style 0 accepts only the title and
        // logo banners. Styles 1 and 2 accept every wired view.
        if ((interactiveStyle == 11 || interactiveStyle == 12) &&
                    (clickArea == 1 || clickArea == 0 && id == R.id.rectify_button_container)) {
            checked = true;
        } else if (interactiveStyle == 0 && (id == R.id.qy_splash_normal_title_banner || id == R.id.qy_splash_normal_logo_banner)) {
            checked = true;
        } else if (interactiveStyle == 1 || interactiveStyle == 2) {
            checked = true;
        }

        if (checked) {
            // The click area comes from ViewUtils, and the raw screen coordinates record where the
            // finger landed.
            ClickBean clickBean = new ClickBean.ClickBeanBuilder().setView(v)
                    .setClickArea(ViewUtils.getClickArea(v))
                    .setPosition(event.getRawX(), event.getRawY())
                    .build();

            if (null != listener) {
                ClickListener clickListener = listener.get();

                if (null != clickListener) {
                    clickListener.onClick(clickBean);
                }
            }
        }

        return false;
    }

    public void setListener(@NonNull ClickListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    /**
     * Reads the style settings before inflating, since both the switch and later onTouch calls
     * depend on them. The slot supplies light and dark logo resource ids, where 0 means none.
     */
    public void bindAd(@NonNull AdOrder adOrder, boolean enableClose, @NonNull QyAdSlot qyAdSlot) {
        closeEnabled = enableClose;
        config = adOrder.getCreativeObject();
        interactiveStyle = config.optInt("interactiveStyle", 1);
        clickArea = config.optInt("clickArea", 0);
        timerStyle = config.optInt("timerStyle", 0);

        int logo = qyAdSlot.getSplashLogo();
        int logoDark = qyAdSlot.getSplashLogoDark();

        // Style 0 uses the normal layout with a title banner, 2 the full layout, and 11 or 12 the
        // rectify layouts. Any other value, including 1, uses the normal layout with a button
        // banner.
        switch (interactiveStyle) {
            case 0: {
                LayoutInflater.from(getContext()).inflate(R.layout.qy_layout_splash_screen_normal, this, true);

                RelativeLayout titleLayout = findViewById(R.id.qy_splash_normal_title_banner);

                FrameLayout logoLayout = findViewById(R.id.qy_splash_normal_logo_banner);
                ImageView imageView = findViewById(R.id.qy_splash_normal_logo);
                if (logo != 0) {
                    imageView.setImageResource(logo);
                } else {
                    // Alpha 0 hides the logo but keeps the space it takes in the layout.
                    logoLayout.setAlpha(0f);
                }

                TextView title = findViewById(R.id.qy_splash_tittle);
                String clickTitle = config.optString("clickTitle");
                // optString yields an empty string for a missing key, so an absent title or
                // description hides its view.
                if (!WebViewUtils.isEmpty(clickTitle)) {
                    title.setText(clickTitle);
                } else {
                    title.setVisibility(GONE);
                }

                TextView desc = findViewById(R.id.qy_splash_dsc);
                String clickDescription = config.optString("clickDescription");
                if (!WebViewUtils.isEmpty(clickDescription)) {
                    desc.setText(clickDescription);
                } else {
                    desc.setVisibility(GONE);
                }

                titleLayout.setVisibility(VISIBLE);
                titleLayout.setOnTouchListener(this);
                logoLayout.setOnTouchListener(this);

                // Style 0 always wires the countdown, whatever closeEnabled is, so it shows digits
                // only when close is disabled and timerStyle is above 0.
                setupCountdown(true);
                break;
            }
            case 2: {
                if (0 != logoDark) {
                    logo = logoDark;
                }
                LayoutInflater.from(getContext()).inflate(R.layout.qy_layout_splash_screen_full, this, true);

                setupCountdown(closeEnabled);

                ImageView logoView = findViewById(R.id.qy_splash_full_logo);
                if (0 != logo) {
                    // FIT_XY stretches the dark or light logo to fill the view's bounds.
                    logoView.setScaleType(ImageView.ScaleType.FIT_XY);
                    logoView.setImageResource(logo);
                }
                break;
            }
            default: {
                LayoutInflater.from(getContext()).inflate(R.layout.qy_layout_splash_screen_normal, this, true);

                LinearLayout buttonLayout = findViewById(R.id.qy_splash_normal_btn_banner);

                FrameLayout logoLayout = findViewById(R.id.qy_splash_normal_logo_banner);
                ImageView imageView = findViewById(R.id.qy_splash_normal_logo);
                if (logo != 0) {
                    imageView.setImageResource(logo);
                } else {
                    logoLayout.setAlpha(0f);
                }

                setupCountdown(closeEnabled);
                buttonLayout.setVisibility(VISIBLE);
                buttonLayout.setOnTouchListener(this);
                break;
            }
            case 11: {
                showRectifyLayout(config, logo, false);
                break;
            }
            case 12: {
                if (0 != logoDark) {
                    logo = logoDark;
                }

                showRectifyLayout(config, logo, true);
                break;
            }
        }

        // The render type decides which creative view is inserted beneath the overlay.
        String url = adOrder.getUrl();
        String renderType = adOrder.getRenderType();

        //offline, video
        if ("video".equals(renderType)) {
            videoView = new VideoView(getContext(), 0);
            // A cached file is used only when its path exists on disk; a null path or a missing
            // file both fall back to streaming from the url.
            String offlinePath = CacheManager.getInstance().getFilePath(url, renderType);
            if (offlinePath == null) {
                videoView.setVideoPath(url);
            } else if (new File(offlinePath).exists()) {
                videoView.setVideoPath(offlinePath);
            } else {
                videoView.setVideoPath(url);
            }
            videoView.mute();
            // Index 0 puts the video behind the inflated overlay.
            addView(videoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            videoView.setOnTouchListener(this);
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
            videoView.setOnErrorListener(new VideoErrorListener(this, url, renderType));

        } else if ("image".equals(renderType)) {
            ImageView imageView = null;

            String offlinePath = CacheManager.getInstance().getFilePath(url, renderType);
            // A cached image is shown from a file URI. Otherwise QYNiceImageView loads the url and
            // reports back through onResult.
            if (!WebViewUtils.isEmpty(offlinePath) && new File(offlinePath).exists()) {
                File file = new File(offlinePath);
                imageView = new ImageView(getContext());
                imageView.setImageURI(Uri.fromFile(file));
            } else {
                QYNiceImageView imageView1 = new QYNiceImageView(getContext());
                imageView1.setImageUrl(url);
                imageView1.setCallback(this);
                imageView = imageView1;
            }

            // CENTER_CROP fills the frame and crops whichever edges overflow.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            imageView.setOnTouchListener(this);
        } else if ("html".equals(renderType)) {
            // An html creative adds no view here; only an error is logged.
            Log.e("ssp_splash", "interactiveStyle_1: error type");
        }
    }

    @SuppressLint("SetTextI18n")
    public void updateCountdown(int left) {
        if (null == countdownView) {
            return;
        }

        String closeTitle = "关闭";

        if (null != config) {
            closeTitle = config.optString("closeTitle", "关闭");
        }

        if (timerStyle > 0) {
            if (left > 0) {
                countdownView.setText(closeEnabled ? left + " " + closeTitle : "" + left);
            } else {
                countdownView.setText(closeEnabled ? "0 " + closeTitle : "0");
            }
        } else {
            countdownView.setText(closeTitle);
        }

        countdownView.setVisibility(VISIBLE);
    }

    //设置跳过
    private void setupCountdown(boolean visible) {
        // When not visible, countdownView stays null, so updateCountdown and the rectify sizing
        // both skip it.
        if (visible) {
            countdownView = findViewById(R.id.qy_splash_countdown);
            countdownView.setOnTouchListener(this);
        }
    }

    /**
     * Inflates a rectify layout, positions its button, picks the button label and sizes the close
     * control from the config.
     */
    private void showRectifyLayout(JSONObject config, @DrawableRes int logo, boolean full) {
        if (full) {
            LayoutInflater.from(getContext()).inflate(R.layout.qy_layout_splash_screen_rectify_full, this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.qy_layout_splash_screen_rectify, this, true);
        }

        if (0 != logo) {
            ImageView imageView = findViewById(R.id.qy_splash_normal_logo);
            imageView.setImageResource(logo);
        } else {
            // The full variant has no logo banner to hide, so a missing logo there is simply left
            // unset.
            if (!full) {
                FrameLayout logoLayout = findViewById(R.id.qy_splash_normal_logo_banner);
                logoLayout.setAlpha(0f);
            }
        }

        rectifyButtonContainer = findViewById(R.id.rectify_button_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rectifyButtonContainer.getLayoutParams();
        int margin = DimenUtils.dpToPx(getContext(), full ? 60 : 27);
        // btnAtY is used directly as pixels, while the default is converted from dp. Example: at
        // density 2, the non-full default is 54 px.
        layoutParams.bottomMargin = config.optInt("btnAtY", margin);
        rectifyButtonContainer.setLayoutParams(layoutParams);
        rectifyButtonContainer.setOnTouchListener(this);

        // The download title is used only when checkAppInstalled is exactly "1" and the named
        // package is installed.
        boolean checkAllow = TextUtils.equals(config.optString("checkAppInstalled"), "1");
        boolean isInstalled = WebViewUtils.isApkInstalled(config.optString("apkName"));

        TextView name = findViewById(R.id.rectify_button_text);
        String txt = config.optString(checkAllow && isInstalled ? "dlButtonTitle" : "buttonTitle", "点击跳转至详情页面或第三方应用");
        name.setText(txt);

        // Config values are halved with integer division before dp conversion. Example: 72 becomes
        // 36 dp, and 73 also becomes 36.
        closeHeight = DimenUtils.dpToPx(getContext(), config.optInt("closeHeight", 72) / 2);
        closeTextSize = DimenUtils.dpToPx(getContext(), config.optInt("closeTitleSize", 28) / 2);
        closePaddingLeft = DimenUtils.dpToPx(getContext(), config.optInt("closePaddingLeft", 38) / 2);

        setupCountdown(closeEnabled);
        if (null != countdownView) {
            // A config value of 0 or 1 halves to 0, which keeps the layout's own size.
            if (closeTextSize > 0) {
                countdownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, closeTextSize);
            }

            if (closePaddingLeft > 0) {
                countdownView.setPadding(closePaddingLeft, 0, closePaddingLeft, 0);
            }

            if (closeHeight > 0) {
                // The cast requires the countdown to sit inside a RelativeLayout in both rectify
                // layouts.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) countdownView.getLayoutParams();
                params.height = closeHeight;

                ViewGroup group = (ViewGroup) countdownView.getParent();
                // updateViewLayout applies the new height through the parent.
                group.updateViewLayout(countdownView, params);
            }
        }
    }

    /**
     * Does the same forwarding as onResult but for a given view, and does nothing when no listener
     * is set or it has been collected.
     */
    static void notifyStateChanged(SplashView splashView, int left) {
        WeakReference<ClickListener> listener = splashView.listener;
        if (null != listener) {
            ClickListener clickListener = listener.get();

            if (null != clickListener) {
                clickListener.onStateChanged(left);
            }
        }
    }

    // scales the video so that it covers the whole screen, keeping its aspect ratio
    static void resizeVideo(SplashView splashView, int videoWidth, int videoHeight) {
        // Requires a video creative, since videoView is set only for the video render type.
        // Example: on a 1080x2340 screen, a 1920x1080 video gives ratios 0.5625 and 2.1667. The
        // larger one wins, giving 4160x2340, and centering crops the sides.
        int screenWidth = DimenUtils.getScreenWidth(splashView.getContext());
        float screenHeight = DimenUtils.getScreenHeight(splashView.getContext());
        double width = videoWidth;
        double height = videoHeight;
        double scale = Math.max(screenWidth * 1.0 / width, screenHeight * 1.0 / height);
        View videoView = splashView.videoView;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        params.width = (int) (width * scale + 0.5);
        params.height = (int) (height * scale + 0.5);
        videoView.setLayoutParams(params);
    }

}
