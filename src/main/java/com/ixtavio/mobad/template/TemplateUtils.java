/*
 * Static helpers shared by ad templates. They add decoration views (a bottom gradient and an ad
 * logo badge) to containers, load images through AdData, query sensors and display settings, and
 * set backgrounds across API levels. Image requests go through loadImage, loadImageSized or
 * loadScaledImage into AdData.loadImage. Each ImageLoadListener reduces the status and bitmap to
 * one result, which postBitmap hands to the BitmapLoadCallback via ThreadUtil.execute. The class
 * has no fields, so calls share no state.
 */
package com.ixtavio.mobad.template;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.graphics.bitmap.BitmapUtils;
import com.ixtavio.cmn.an.log.LogUtils;
import com.ixtavio.cmn.an.text.StringUtils;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.core.thread.ThreadUtil;
import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;
import com.ixtavio.mobad.template.data.TemplateData;
import com.ixtavio.mobad.template.data.TextItem;

/**
 * 广告模板的一些工具方法
 */
public class TemplateUtils {

    /**
     * 为模板底部添加一个渐变背景
     *
     * @param vposid 为0时渐变高度280dp，否则142dp
     */
    public static void addGradientBackground(Context context, int vposid, RelativeLayout container) {
        if (context == null || container == null) {
            return;
        }
        View gradientView = new View(context);
        final int height = com.ixtavio.cmn.an.ui.display.DensityUtil.dp2px(context, vposid == 0 ? 280f : 142f);
        // The vertical gradient runs from fully transparent at the top to black with alpha 0x33 at
        // the bottom, so only the lower edge of the template is darkened.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00000000, 0x33000000});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientView.setBackground(gradientDrawable);
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The view is added as the last child, so RelativeLayout draws it above the children
        // already in the container; views added later are drawn over it.
        container.addView(gradientView, viewParams);
    }

    public final static View addTemplateView(TemplateData templateData, ViewGroup container, ViewGroup.LayoutParams lp, final AdData provide, final TemplateView.TemplateListener listener) {
        // Passes isVideo as true, so any logo shown here gets the translucent video-style
        // backdrop.
        return TemplateUtils.addTemplateViewWithLogo(templateData, container, lp, provide, listener, true);
    }

    /**
     * 为模板加adlogo，该方法会自动校验数据是否有效，所以不需要外部再去校验数据有效性
     *
     * @param lp adLogo 容器的布局参数，可以不设置宽高，内部会进行设置
     * @return 返回被添加adlogo的容器
     */
    public final static View addTemplateViewWithLogo(final TemplateData templateData, ViewGroup container, ViewGroup.LayoutParams lp, final AdData provide, final TemplateView.TemplateListener listener, final boolean isVideo) {
        if (container == null) {
            return null;
        }
        final Context context = container.getContext();
        // The view is cast to TextView below, so BaseTextView must be a TextView subclass;
        // otherwise each cast throws ClassCastException.
        final View adLogoView = new BaseTextView(context);
        // 给TextView设置padding
        int left = 4;
        int top = 2;
        int right = 4;
        int bottom = 2;
        adLogoView.setPadding(com.ixtavio.cmn.an.ui.display.DensityUtil.dp2px(context, left), com.ixtavio.cmn.an.ui.display.DensityUtil.dp2px(context, top), com.ixtavio.cmn.an.ui.display.DensityUtil.dp2px(context, right), com.ixtavio.cmn.an.ui.display.DensityUtil.dp2px(context, bottom));
        // 白色
        ((TextView) adLogoView).setTextColor(Color.parseColor("#FFFFFF"));
        // 设置子列为中心剧中
        ((TextView) adLogoView).setGravity(Gravity.CENTER);
        // 最大6个文字
        ((TextView) adLogoView).setMaxEms(6);
        // 设置超过最大宽度部分末尾为...
        ((TextView) adLogoView).setEllipsize(TextUtils.TruncateAt.END);
        // 文本设置成一行
        ((TextView) adLogoView).setSingleLine();
        ((TextView) adLogoView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        // 默认隐藏adlogo
        adLogoView.setVisibility(View.GONE);
        final ViewGroup.LayoutParams finalLp;
        // A null lp is replaced by a new WRAP_CONTENT pair. A caller-supplied lp is used as is,
        // and the paths below overwrite its width and height, so the caller's object is changed.
        if (lp == null) {
            finalLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            finalLp = lp;
        }
        // When templateData is null or not clickable, the badge is still added at the end but
        // stays GONE, so a non-null container always gets a view back.
        if (templateData != null && templateData.clickable) {
            TextItem textItem = templateData.logo;
            // A logo with no URL in text falls back to a text badge. It gets a rounded translucent
            // backdrop for video, uses adLabel as its text when present, wraps its content and is
            // shown at once.
            if (textItem == null || StringUtils.isEmpty(textItem.text)) {
                // 无图，显示文字
                if (isVideo) {
                    final GradientDrawable cd = new GradientDrawable();
                    cd.setColor(Color.parseColor("#3D151515"));//半透明黑色
                    cd.setCornerRadius(5);
                    setBackgroundCompat(adLogoView, cd);
                }
                if (!TextUtils.isEmpty(templateData.adLabel)) {
                    ((TextView) adLogoView).setText(templateData.adLabel);
                }
                finalLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                finalLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                adLogoView.setVisibility(View.VISIBLE);
            } else {
                // 加载logo图
                TemplateUtils.loadImageWithListener(listener, textItem.text, provide, textItem.subText, new BitmapLoadCallback() {
                    @Override
                    public void onBitmapLoad(Bitmap bitmap) {
                        // Runs when the logo load reports through postBitmap, possibly after the
                        // addView below has attached the badge. The URL came from textItem.text
                        // and the md5 from textItem.subText. The callback edits the same finalLp
                        // object the badge was added with, and only then makes the badge visible.
                        BitmapDrawable logoBitmap = bitmap != null ? TemplateUtils.createLogoDrawable(context, bitmap) : null;
                        LogUtils.debug("TemplateUtils", "getLogoDrawable=" + (logoBitmap != null ? logoBitmap : "null"));
                        if (logoBitmap != null) {
                            // With a bitmap, a video badge layers the logo over a rounded black
                            // backdrop with alpha 0x26, and the badge is fixed at 26x12dp. Without
                            // a bitmap, the badge uses the same text fallback as above.
                            if (isVideo) {
                                LayerDrawable layerDrawable;
                                GradientDrawable gradientDrawableBackground = new GradientDrawable();
                                gradientDrawableBackground.setColor(0x26000000);
                                gradientDrawableBackground.setCornerRadius(9);
                                layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawableBackground, logoBitmap});
                                setBackgroundCompat(adLogoView, layerDrawable);
                            } else {
                                setBackgroundCompat(adLogoView, logoBitmap);
                            }
                            finalLp.width = com.ixtavio.cmn.an.ui.display.DensityUtil.dp2px(context, 26);
                            finalLp.height = com.ixtavio.cmn.an.ui.display.DensityUtil.dp2px(context, 12);
                        } else {
                            if (isVideo) {
                                GradientDrawable grad = new GradientDrawable();
                                grad.setColor(Color.parseColor("#3D151515"));
                                grad.setCornerRadius(5);
                                setBackgroundCompat(adLogoView, grad);
                            }
                            if (!TextUtils.isEmpty(templateData.adLabel)) {
                                ((TextView) adLogoView).setText(templateData.adLabel);
                            }
                            finalLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            finalLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        // Visibility is set on both outcomes, so a failed logo load still shows
                        // the badge, either as text or empty.
                        adLogoView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
        container.addView(adLogoView, finalLp);
        return adLogoView;
    }

    /**
     * When a context is given (API 15 or later), the Resources-aware constructor is used so the
     * drawable takes the display density. Otherwise the deprecated single-argument form is used.
     */
    public static BitmapDrawable createLogoDrawable(Context context, Bitmap logoBitmap) {
        if (logoBitmap == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 15 && context != null) {
            final Resources res = context.getResources();
            return new BitmapDrawable(res, logoBitmap);
        }
        return new BitmapDrawable(logoBitmap);
    }

    public static void applyTextStroke(TextView textView) {
        if (textView == null) {
            return;
        }
        final Paint textPaint = textView.getPaint();
        // Stroking each glyph outline by 0.8 pixels on top of the fill thickens the text. The
        // Paint belongs to the TextView, so the effect lasts for all later drawing of that view.
        textPaint.setStrokeWidth(0.8f);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setAntiAlias(true);
    }

    /**
     * 获取网络图片，结果通过BitmapLoadCallback回调
     */
    public static void loadImageWithListener(final TemplateView.TemplateListener listener, String imgUrl, AdData provide, String md5, BitmapLoadCallback callback) {
        loadImage(listener, imgUrl, provide, md5, callback);
    }

    public static void loadImage(final TemplateView.TemplateListener listener, String imgUrl, AdData provide, String md5, final BitmapLoadCallback callback) {
        // With no callback there is nowhere to report, so nothing is requested. A missing provider
        // or an empty URL still reports, with a null bitmap, so callers hear back on these early
        // exits.
        if (callback == null) {
            return;
        }
        if (provide == null) {
            TemplateUtils.postBitmap(null, callback);
            return;
        }
        if (StringUtils.isEmpty(imgUrl)) {
            TemplateUtils.postBitmap(null, callback);
            return;
        }
        try {
            // Only a synchronous throw from provide.loadImage is caught here. It is logged, and
            // the callback is not called for that request.
            provide.loadImage(imgUrl, md5, new AdData.ImageLoadListener() {
                @Override
                public void onImageLoad(int stat, Bitmap bitmap) {
                    // Status 0 and 1 are the only ones treated as success, and status 1 is also
                    // passed to listener.onStateChange before the bitmap goes out. Example: stat 1
                    // with a live bitmap fires onStateChange(1) and then posts the bitmap; stat 2
                    // posts null.
                    if (stat != 0 && stat != 1) {
                        TemplateUtils.postBitmap(null, callback);
                        return;
                    }
                    if (stat == 1 && listener != null) {
                        listener.onStateChange(stat);
                    }
                    // A recycled bitmap cannot be drawn, so it is reported as null, the same as a
                    // missing one.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        TemplateUtils.postBitmap(bitmap, callback);
                        return;
                    }
                    TemplateUtils.postBitmap(null, callback);
                }
            });
        } catch (Throwable throwable) {
            LogUtils.error("TemplateUtils", "", throwable);
        }
    }

    public static void loadImageSized(String imgUrl, String md5, int displayW, int displayH, AdData provide, final BitmapLoadCallback callback, final TemplateView.TemplateListener listener) {
        if (callback == null) {
            return;
        }
        if (provide == null) {
            TemplateUtils.postBitmap(null, callback);
            return;
        }
        if (StringUtils.isEmpty(imgUrl)) {
            TemplateUtils.postBitmap(null, callback);
            return;
        }
        try {
            // Same flow as loadImage, except that displayW and displayH go to the provider's sized
            // loadImage overload.
            provide.loadImage(imgUrl, md5, displayW, displayH, new AdData.ImageLoadListener() {
                @Override
                public void onImageLoad(int stat, Bitmap bitmap) {
                    if (stat != 0 && stat != 1) {
                        TemplateUtils.postBitmap(null, callback);
                        return;
                    }
                    if (stat == 1 && listener != null) {
                        listener.onStateChange(stat);
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        TemplateUtils.postBitmap(bitmap, callback);
                        return;
                    }
                    TemplateUtils.postBitmap(null, callback);
                }
            });
        } catch (Throwable throwable) {
            LogUtils.error("TemplateUtils", "", throwable);
        }
    }

    public static void loadScaledImage(String imgUrl, String md5, final int displayW, int displayH, AdData provide, final BitmapLoadCallback callback, final TemplateView.TemplateListener listener) {
        if (callback == null) {
            return;
        }
        if (provide == null) {
            TemplateUtils.postBitmap(null, callback);
            return;
        }
        if (StringUtils.isEmpty(imgUrl)) {
            TemplateUtils.postBitmap(null, callback);
            return;
        }

        try {
            provide.loadImage(imgUrl, md5, displayW, displayH, new AdData.ImageLoadListener() {
                @Override
                public void onImageLoad(int stat, Bitmap bitmap) {
                    // Unlike loadImage and loadImageSized, a status other than 0 or 1 posts the
                    // bitmap as received, unscaled, instead of null.
                    if (stat != 0 && stat != 1) {
                        TemplateUtils.postBitmap(bitmap, callback);
                        return;
                    }
                    if (stat == 1 && listener != null) {
                        listener.onStateChange(stat);
                    }
                    // Preconditions.
                    if (bitmap == null || bitmap.isRecycled()) {
                        // bitmap为空或已回收时回调null
                        TemplateUtils.postBitmap(null, callback);
                        return;
                    }
                    int originWidth = bitmap.getWidth();
                    int originHeight = bitmap.getHeight();
                    int newWidth = displayW;
                    // Height follows width to keep the aspect ratio, using integer math with the
                    // multiplication first. Example: a 1080x608 bitmap with displayW 360 gives
                    // 608*360/1080 = 202 (202.67 truncated), so it is scaled to 360x202. displayH
                    // only goes to the provider.
                    int newHeight = originHeight * newWidth / originWidth;
                    Bitmap finalBitmap = BitmapUtils.scaleBitmap(bitmap, newWidth, newHeight, 1);
                    TemplateUtils.postBitmap(finalBitmap, callback);
                }
            });
        } catch (Throwable throwable) {
            LogUtils.error("TemplateUtils", "", throwable);
        }
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 是否有加速计，true 为有加速计；获取异常或者获取为空时返回false
     */
    public static boolean hasAccelerometer(Context context) {
        // 预条件检验
        if (context == null) {
            return false;
        }
        Sensor defSensor = null;
        try {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // getDefaultSensor returns null when the device has no accelerometer, which yields
            // false. A failing service lookup is logged and also yields false.
            defSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        } catch (Throwable throwable) {
            LogUtils.debug("TemplateUtils", "check", throwable);
        }
        return defSensor != null;
    }

    public static boolean hasShakeSensors(Context context) {
        if (context == null) {
            return false;
        }
        try {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // Both an accelerometer and a magnetic field sensor must exist. If either is missing,
            // or anything throws, the result is false.
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            return accelerometer != null && magneticSensor != null;
        } catch (Throwable th) {
            LogUtils.debug("TemplateUtils", "shake animal check", th);
            return false;
        }
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (view == null || drawable == null) {
            return;
        }
        // View.setBackground exists from API 16; older versions use the deprecated
        // setBackgroundDrawable. The null check above means this helper cannot clear a background.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            //noinspection deprecation
            view.setBackgroundDrawable(drawable);
        }
    }

    public static boolean isNightMode(Context context) {
        // Keeps only the night bits of uiMode and compares them with UI_MODE_NIGHT_YES, so an
        // undefined night mode counts as not night. There is no null check, so context must be
        // non-null.
        return (context.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 获取status bar高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimen by name. getIdentifier returns 0 when the dimen is missing,
        // which leaves the result at 0 pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void postBitmap(final Bitmap bitmap, final BitmapLoadCallback callback) {
        if (callback == null) {
            return;
        }
        // The callback is run through ThreadUtil.execute rather than called directly. The bitmap
        // may be null, which receivers such as the logo badge treat as a failed load.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                callback.onBitmapLoad(bitmap);
            }
        });
    }

    public static void setPlaceholderBitmap(int w, int h, ImageView imageView) {
        // A zero width or height returns early. Negative values reach createBitmap, which throws
        // IllegalArgumentException.
        if (imageView == null || w == 0 || h == 0) {
            return;
        }
        // ARGB_8888 takes 4 bytes per pixel, so a 300x200 placeholder uses 240000 bytes. It is
        // filled with black at alpha 20 out of 255, a faint grey.
        Bitmap bitmapPlaceholder = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapPlaceholder.eraseColor(Color.argb(20, 0, 0, 0));
        imageView.setImageBitmap(bitmapPlaceholder);
    }
}
