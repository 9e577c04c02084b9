// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.AdClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/** The base of the reward video views: the full-screen layer a reward ad plays in. */
public class BaseRewardView extends RelativeLayout {
    protected Context context;
    private float downRawX;
    private float downRawY;

    public BaseRewardView(Context context) {
        this(context, null, 0);
    }

    public BaseRewardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void initView() {
    }

    public void setMediaListener(MediaListener mediaListener) {
    }

    public void setAdData(AdItem adItem, BackUrlInfo backUrlInfo, String adToken, int channel, int sourceType, boolean mute) {
    }

    /** A dynamic-template ad (an AdModel) for the views that show one. */
    public void setAdData(AdModel adModel, BackUrlInfo backUrlInfo, String adToken, int channel, int sourceType, boolean mute) {
        setAdData((AdItem) adModel, backUrlInfo, adToken, channel, sourceType, mute);
    }

    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
    }

    public void setMute(boolean mute) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void release() {
    }

    public void updateCloseTip() {
    }

    /** Back does not leave a reward video: it tells how to close it. */
    public void onBackPressed() {
        updateCloseTip();
    }

    public void onStop() {
    }

    public void destroy() {
    }

    /** Makes the view (the whole view, or only its button area when not fullArea) report taps as ad clicks. */
    protected void setupClickArea(AdItem adItem, boolean fullArea, AdClickListener listener) {
        setOnClickListener(fullArea ? v -> listener.onClick(v, clickAt(v)) : null);
    }

    private ClickInfo clickAt(View v) {
        ClickInfo info = new ClickInfo();
        info.rawX = (int) downRawX;
        info.rawY = (int) downRawY;
        return info;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downRawX = ev.getRawX();
            downRawY = ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
