package com.ixtavio.mobad.template.bigimage;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 模板可用的尺寸（px）；各处以 width/height、screenWidth/screenHeight、viewWidth/viewHeight、
 * configWidth/configHeight 称呼同一组宽高
 */
public class AdConfig2 {

    public final int width;
    public final int height;
    public final int screenWidth;
    public final int screenHeight;
    public final int viewWidth;
    public final int viewHeight;
    public final int configWidth;
    public final int configHeight;

    public AdConfig2(int width, int height) {
        this.width = width;
        this.height = height;
        this.screenWidth = width;
        this.screenHeight = height;
        this.viewWidth = width;
        this.viewHeight = height;
        this.configWidth = width;
        this.configHeight = height;
    }

    /** 屏幕的宽高 */
    public static AdConfig2 createConfig(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new AdConfig2(metrics.widthPixels, metrics.heightPixels);
    }

    public static AdConfig2 create(Context context) {
        return createConfig(context);
    }

    public static AdConfig2 createDefault(Context context) {
        return createConfig(context);
    }

    public static AdConfig2 getDefault(Context context) {
        return createConfig(context);
    }
}
