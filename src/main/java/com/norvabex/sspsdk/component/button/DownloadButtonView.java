package com.norvabex.sspsdk.component.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.norvabex.sspsdk.clickhandle.DownloadButtonPresenter;

/**
 * The download button of an ad: its text follows the download's state (0 ready, 1 downloading
 * with its progress, 2 paused, 5 downloaded, 6 failed, 7 installed, 9 queued) and it fills with
 * the progress. Its listener asks for the state while the button is on screen.
 */
public class DownloadButtonView extends TextView {

    public interface Listener {
        void request(DownloadButtonView view);

        void cancelRequest(DownloadButtonView view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Listener listener;
    private DownloadButtonPresenter presenter;
    private String apkName;
    private String buttonText = "立即下载";
    private int state;
    private int progress;
    private int radius;
    private int textColor = Color.WHITE;
    private int normalColor = 0xFF00CC4C;
    private int downloadingColor = 0xFF7FE5A5;
    private int progressColor = 0xFF00CC4C;
    private int progressBackgroundColor = 0xFFE5E5E5;

    public DownloadButtonView(Context context) {
        this(context, null);
    }

    public DownloadButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(textColor);
        updateText();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Keeps the presenter that serves this button alive as long as the button. */
    public void setPresenter(DownloadButtonPresenter presenter) {
        this.presenter = presenter;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    /** The app the button downloads, handed on with its clicks. */
    public String getButtonTag() {
        return apkName;
    }

    /** The state the button is in when clicked. */
    public int getClickType() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        updateText();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        updateText();
    }

    public void setButtonText(String text) {
        if (text != null && !text.isEmpty()) {
            buttonText = text;
        }
        updateText();
    }

    public void setButtonTextColor(int color) {
        textColor = color;
        setTextColor(color);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setDownloadingColor(int color) {
        downloadingColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        progressBackgroundColor = color;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    private void updateText() {
        switch (state) {
            case 1:
                setText(progress + "%");
                break;
            case 2:
                setText("继续下载");
                break;
            case 5:
                setText("立即安装");
                break;
            case 6:
                setText("重新下载");
                break;
            case 7:
                setText("立即打开");
                break;
            case 9:
                setText("等待下载");
                break;
            default:
                setText(buttonText);
                break;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        if (state == 1 || state == 2) {
            paint.setColor(progressBackgroundColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
            rect.right = getWidth() * progress / 100f;
            paint.setColor(state == 1 ? progressColor : downloadingColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        } else {
            paint.setColor(normalColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.request(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (listener != null) {
            listener.cancelRequest(this);
        }
        super.onDetachedFromWindow();
    }
}
