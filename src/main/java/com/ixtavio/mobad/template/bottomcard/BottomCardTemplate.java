package com.ixtavio.mobad.template.bottomcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.core.display.AdDisplayInfo;
import com.ixtavio.mobad.template.BitmapLoadCallback;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.cmn.ColorChangeListener;
import com.ixtavio.mobad.template.data.TemplateBuilder;
import com.ixtavio.mobad.template.data.TemplateData;

/**
 * 底部卡片视频模板：SDK 的视频 view 铺满，底部卡片（图标为数据的 background）随播放进度入场、换色、激活；
 * 卡片的点击按广告点击上报
 */
class BottomCardTemplate implements TemplateView {

    private final RelativeLayout root;
    private final BaseTemplateView card;
    private final AdDisplayInfo displayInfo;
    private final AdData adData;
    private final int type;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TemplateView.TemplateListener listener;
    private boolean destroyed;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            card.onProgress(displayInfo.getPosition(), displayInfo.getDuration());
            handler.postDelayed(this, 500);
        }
    };

    BottomCardTemplate(Context context, int type, AdDisplayInfo displayInfo, AdData adData, BaseTemplateView card) {
        this.type = type;
        this.displayInfo = displayInfo;
        this.adData = adData;
        this.card = card;
        root = new RelativeLayout(context);
        View media = displayInfo == null ? null : displayInfo.createMediaView();
        if (media != null) {
            root.addView(media, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        RelativeLayout.LayoutParams cardParams = card.getLayoutParams() instanceof RelativeLayout.LayoutParams
                ? (RelativeLayout.LayoutParams) card.getLayoutParams()
                : new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(card, cardParams);
        card.setColorChangeListener(new ColorChangeListener() {
            @Override
            public void onViewClick(View view, int[] points) {
                if (listener != null) {
                    listener.onAdClick(view, points);
                }
            }
        });
    }

    @Override
    public void setListener(TemplateView.TemplateListener listener) {
        this.listener = listener;
        card.setTemplateListener(listener);
    }

    @Override
    public void bindData(TemplateBuilder builder) {
        TemplateData data = builder == null ? null : builder.build();
        if (data == null) {
            if (listener != null) {
                listener.onRenderFailed(1);
            }
            return;
        }
        card.bindData(data);
        if (data.background != null) {
            TemplateUtils.loadImage(listener, data.background.text, adData, data.background.subText, new BitmapLoadCallback() {
                @Override
                public void onBitmapLoad(Bitmap bitmap) {
                    if (!destroyed) {
                        card.setIcon(bitmap);
                    }
                }
            });
        }
    }

    /** 开始随视频进度推进卡片 */
    @Override
    public void render() {
        if (displayInfo != null && !destroyed) {
            handler.removeCallbacks(progress);
            handler.post(progress);
        }
    }

    @Override
    public void show() {
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void destroy() {
        destroyed = true;
        handler.removeCallbacks(progress);
        root.removeAllViews();
    }

    @Override
    public int getType() {
        return type;
    }
}
