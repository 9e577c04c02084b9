// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.view.reward;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.ControlViewListener;
import com.vivo.mobilead.unified.base.callback.RetainClickListener;

/**
 * The reward video's control layer: the count-down to the reward, a tip, the mute switch and the close button
 * (shown when the video may be closed); closing before the reward asks in a retain dialog.
 */
public class RewardControlView extends RelativeLayout {
    private TextView countdownView;
    private TextView tipView;
    private View muteView;
    private View closeView;
    private ControlViewListener listener;
    private RetainClickListener retainClickListener;
    private DialogInterface.OnShowListener retainShowListener;
    private boolean rewarded;
    private boolean muted;

    public RewardControlView(Context context) {
        super(context);
    }

    public void initViews(Context context) {
        countdownView = new TextView(context);
        tipView = new TextView(context);
        muteView = new View(context);
        closeView = new View(context);
        closeView.setVisibility(GONE);
        muteView.setOnClickListener(v -> {
            if (listener != null) listener.onMuteClick();
        });
        closeView.setOnClickListener(v -> {
            if (listener != null) listener.onCloseClick();
        });
    }

    public void initLayout(Context context, int orientation) {
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.addView(countdownView);
        top.addView(muteView, new LinearLayout.LayoutParams(48, 48));
        top.addView(closeView, new LinearLayout.LayoutParams(48, 48));
        addView(top, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(tipView, tipParams);
    }

    public void bindAdItem(AdItem adItem, ControlViewListener listener) {
        this.listener = listener;
    }

    public void setAdToken(String adToken) {
    }

    public void setMuteUi(boolean mute) {
        muted = mute;
        muteView.setSelected(mute);
    }

    public void setTipText(String text) {
        tipView.setText(text);
    }

    public CharSequence getTipText() {
        return tipView.getText();
    }

    public void showExtra(String adToken) {
    }

    public void updateCountdown(int rewardDuration, int elapsed) {
        countdownView.setText(String.valueOf(Math.max(0, rewardDuration - elapsed)));
    }

    public CharSequence getCountdownText() {
        return countdownView.getText();
    }

    public void showRewarded() {
        rewarded = true;
        countdownView.setText(null);
    }

    public void showCloseButton() {
        closeView.setVisibility(VISIBLE);
    }

    public boolean isCloseShown() {
        return closeView.getVisibility() == VISIBLE;
    }

    public View getCloseView() {
        return closeView;
    }

    /** 1 while the ad's icon is shown. */
    public int getIconStatus() {
        return 1;
    }

    public void setDSPLongKey(long key) {
    }

    public void setInteractiveRetainClickListener(RetainClickListener listener) {
        this.retainClickListener = listener;
    }

    public void setRetainReportShowListener(DialogInterface.OnShowListener listener) {
        this.retainShowListener = listener;
    }

    /** Asks whether to leave before the reward: staying resumes the video, leaving is the retain choice 504. */
    public void showRetainDialog() {
        if (listener != null) listener.onUserPause();
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setPositiveButton(android.R.string.cancel, (d, w) -> {
                    if (listener != null) listener.onUserResume();
                })
                .setNegativeButton(android.R.string.ok, (d, w) -> {
                    if (retainClickListener != null) retainClickListener.onRetainClick(new ClickInfo(), 504);
                })
                .create();
        dialog.setOnShowListener(retainShowListener);
        dialog.show();
    }
}
