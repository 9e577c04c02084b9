package com.ixtavio.mobad.template.bigimage;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.core.display.AdDisplayInfo;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.data.EndCardData;

/**
 * 视频区：SDK 的媒体 view 上叠一个剩余秒数；时长与进度取自 AdDisplayInfo（毫秒），
 * 没有媒体时按数据的展示秒数倒数
 */
public class CountdownView extends RelativeLayout {

    private final AdDisplayInfo displayInfo;
    private final TextView timeView;
    private final SubViews.ListenerHolder holder = new SubViews.ListenerHolder();
    private CountdownListener countdownListener;
    private boolean started;
    private boolean paused;
    private int duration;
    private int elapsed;

    private CountdownView(Context context, int width, int height, AdDisplayInfo displayInfo) {
        super(context);
        this.displayInfo = displayInfo;
        View media = displayInfo == null ? null : displayInfo.createMediaView();
        if (media != null) {
            addView(media, new LayoutParams(width, height));
        }
        timeView = SubViews.text(context, 12, Color.WHITE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.topMargin = DensityUtil.dp2px(context, 12);
        lp.rightMargin = DensityUtil.dp2px(context, 12);
        addView(timeView, lp);
        SubViews.reportClicks(this, holder);
    }

    public static CountdownView create(Context context, int width, int height, AdDisplayInfo displayInfo) {
        return new CountdownView(context, width, height, displayInfo);
    }

    public void setListener(TemplateView.TemplateListener listener) {
        holder.listener = listener;
    }

    public void setCountdownListener(CountdownListener listener) {
        this.countdownListener = listener;
    }

    public void setData(EndCardData data) {
        duration = data.showTime * 1000;
        show();
    }

    /** 声音开关：1 静音 */
    public void setIndex(int index) {
        if (displayInfo != null) {
            displayInfo.setVolume(index == 1 ? 0f : 1f);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        paused = false;
        if (countdownListener != null) {
            countdownListener.onStart();
        }
    }

    public void startCountdown() {
        start();
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            if (countdownListener != null) {
                countdownListener.onStop();
            }
        }
    }

    public void resume() {
        if (started && paused) {
            paused = false;
            if (countdownListener != null) {
                countdownListener.onStart();
            }
        }
    }

    /** 进度（毫秒） */
    public int getCurrentTime() {
        return displayInfo != null && displayInfo.getDuration() > 0 ? (int) displayInfo.getPosition() : elapsed;
    }

    /** 时长（毫秒） */
    public int getDuration() {
        return displayInfo != null && displayInfo.getDuration() > 0 ? (int) displayInfo.getDuration() : duration;
    }

    /** 每 500ms 调一次：推进并刷新剩余秒数，到时长即停止 */
    public void tick() {
        if (!started || paused) {
            return;
        }
        elapsed = Math.min(elapsed + 500, duration);
        show();
        if (getCurrentTime() >= getDuration() && countdownListener != null) {
            paused = true;
            countdownListener.onStop();
        }
    }

    private void show() {
        int remaining = Math.max(0, getDuration() - getCurrentTime());
        timeView.setText(String.valueOf((remaining + 999) / 1000));
    }

    public void release() {
        started = false;
        if (countdownListener != null) {
            countdownListener.onStop();
        }
    }

    public interface CountdownListener {
        void onStart();

        void onStop();
    }
}
