package com.norvabex.sspsdk.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.util.DimenUtils;
import com.norvabex.sspsdk.util.ViewUtils;

/**
 * Asks before a reward video is left early: keep watching for the reward, give it up and leave,
 * or (for an app's ad) open or get the app.
 */
public class QYExitDialog extends Dialog implements View.OnClickListener {

    public enum ClickEvent {
        BUTTON_CLOSE,
        BUTTON_REWARD,
        BUTTON_VIDEO_CONTINUE,
        BUTTON_VIDEO_EXIT
    }

    public interface ClickListener {
        void onClick(QYExitDialog dialog, ClickEvent event, ClickBean clickBean);
    }

    private final Activity activity;
    private AdOrder adInfo;
    private boolean exitEnabled;
    private String downloadPackageName;
    private ClickListener clickListener;
    private TextView continueButton;
    private TextView exitButton;
    private TextView appButton;

    public QYExitDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                notifyClick(ClickEvent.BUTTON_VIDEO_CONTINUE, null);
            }
        });
    }

    public void setAdInfo(AdOrder adInfo) {
        this.adInfo = adInfo;
    }

    /** Whether the dialog may be left with the back key (keeping the video going). */
    public void setExitEnabled(boolean exitEnabled) {
        this.exitEnabled = exitEnabled;
        setCancelable(exitEnabled);
    }

    public void setDownloadPackageName(String downloadPackageName) {
        this.downloadPackageName = downloadPackageName;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void show() {
        if (continueButton == null) {
            buildViews();
        }
        setCancelable(exitEnabled);
        super.show();
    }

    private void buildViews() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = DimenUtils.dp2px(activity, 20);
        root.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(activity);
        message.setText("观看完整视频才能获得奖励，确定要退出吗？");
        message.setTextColor(Color.BLACK);
        message.setTextSize(16);
        root.addView(message);

        continueButton = addButton(root, "继续观看");
        exitButton = addButton(root, "放弃奖励并退出");
        if (!TextUtils.isEmpty(downloadPackageName) && adInfo != null) {
            appButton = addButton(root, WebViewUtils.isAppInstalled(downloadPackageName) ? "打开应用" : adInfo.getButtonTitle());
        }
        setContentView(root);
    }

    private TextView addButton(LinearLayout root, String text) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(15);
        int padding = DimenUtils.dp2px(activity, 10);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(this);
        root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    @Override
    public void onClick(View view) {
        if (view == continueButton) {
            notifyClick(ClickEvent.BUTTON_REWARD, null);
        } else if (view == exitButton) {
            dismiss();
            notifyClick(ClickEvent.BUTTON_VIDEO_EXIT, null);
        } else if (view == appButton) {
            dismiss();
            notifyClick(ClickEvent.BUTTON_CLOSE, new ClickBean.ClickBeanBuilder().setClickArea(ClickArea.BUTTON)
                    .setView(view).setLabel(ViewUtils.getViewLabel(view)).build());
        }
    }

    private void notifyClick(ClickEvent event, ClickBean clickBean) {
        if (clickListener != null) {
            clickListener.onClick(this, event, clickBean);
        }
    }
}
