package com.ixtavio.mobad.template.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.BitmapLoadCallback;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.cmn.ColorBinder;
import com.ixtavio.mobad.template.data.TemplateBuilder;
import com.ixtavio.mobad.template.data.TemplateData;

/**
 * 插屏广告 view：大图（或视频封面），下方为 InterstitialAdView 信息条（图标、标题、描述、按钮），右上角关闭。
 * 点图或信息条按广告点击上报，点关闭按关闭上报
 */
public abstract class AdView extends RelativeLayout implements TemplateView {

    private final AdData adData;
    private final ImageView imageView;
    private final ImageView closeView;
    private final InterstitialAdView barView;
    private TemplateView.TemplateListener listener;

    protected AdView(Context context, AdData adData, boolean horizontal) {
        super(context);
        this.adData = adData;
        imageView = new ImageView(context);
        imageView.setId(generateViewId());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        barView = horizontal
                ? InterstitialAdView.createLargeFinger(context, 60, 16, 12, InterstitialAdView.LayoutConfig.horizontalBgColor)
                : InterstitialAdView.createFlash(context, 48, 16, 12, InterstitialAdView.LayoutConfig.verticalBgColor);
        closeView = new ImageView(context);
        closeView.setImageResource(R.drawable.opos_mobad_drawable_block_close);
        LayoutParams imageLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imageView.setAdjustViewBounds(true);
        addView(imageView, imageLp);
        LayoutParams barLp = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, horizontal ? 240 : 72));
        barLp.addRule(BELOW, imageView.getId());
        addView(barView, barLp);
        int closeSize = DensityUtil.dp2px(context, 24);
        LayoutParams closeLp = new LayoutParams(closeSize, closeSize);
        closeLp.addRule(ALIGN_PARENT_RIGHT);
        closeLp.topMargin = closeLp.rightMargin = DensityUtil.dp2px(context, 8);
        addView(closeView, closeLp);
        ColorBinder click = new ColorBinder() {
            @Override
            public void onViewClick(View view, int[] points) {
                if (listener != null) {
                    listener.onAdClick(view, points);
                }
            }
        };
        ColorBinder.bind(imageView, click);
        ColorBinder.bind(barView, click);
        ColorBinder.bind(closeView, new ColorBinder() {
            @Override
            public void onViewClick(View view, int[] points) {
                if (listener != null) {
                    listener.onViewFocus(view, points);
                }
            }
        });
    }

    @Override
    public void setListener(TemplateView.TemplateListener listener) {
        this.listener = listener;
    }

    /** 大图为第一张图，信息条为图标（background）、标题（subtitle）、描述（title）与按钮文字（brand） */
    @Override
    public void bindData(TemplateBuilder builder) {
        TemplateData data = builder == null ? null : builder.build();
        if (data == null) {
            if (listener != null) {
                listener.onRenderFailed(1);
            }
            return;
        }
        load(data.images.isEmpty() ? null : data.images.get(0).text, data.images.isEmpty() ? null : data.images.get(0).subText, new BitmapLoadCallback() {
            @Override
            public void onBitmapLoad(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
        if (data.background == null) {
            barView.hideImage();
        } else {
            load(data.background.text, data.background.subText, new BitmapLoadCallback() {
                @Override
                public void onBitmapLoad(Bitmap bitmap) {
                    barView.setImage(bitmap);
                }
            });
        }
        barView.bindData(data.subtitle, data.title, data.brand, 0);
    }

    private void load(String url, String md5, BitmapLoadCallback callback) {
        TemplateUtils.loadImage(listener, url, adData, md5, callback);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void destroy() {
        removeAllViews();
        listener = null;
    }

    @Override
    public void render() {
    }

    @Override
    public void show() {
    }

    @Override
    public int getType() {
        return 0;
    }
}
