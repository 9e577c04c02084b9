// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.view.detain;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.vivo.mobilead.model.report.ClickType;
import com.vivo.mobilead.unified.base.view.detain.callback.ViewActionListener;
import com.vivo.mobilead.unified.base.view.detain.model.ActionTarget;

/**
 * The retain dialog asked when the user closes a reward video before its reward: the ad (a subclass's view, a tap
 * on it is action 505), "go on watching" (502), "give up the reward" (501) and the ad's button (503).
 */
public abstract class AdViewAdapter<T> {
    public static final int ACTION_CLOSE = 501;
    public static final int ACTION_CONTINUE = 502;
    public static final int ACTION_BUTTON = 503;
    public static final int ACTION_IMAGE = 505;

    protected final Context context;
    protected T adModel;
    private ViewActionListener actionListener;
    private DialogInterface.OnShowListener onShowListener;
    private DialogInterface.OnDismissListener onDismissListener;

    protected AdViewAdapter(Context context) {
        this.context = context;
    }

    /** The ad shown in the dialog. */
    protected abstract View createAdView();

    public void setAdModel(T adModel) {
        this.adModel = adModel;
    }

    public void setActionListener(ViewActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void show() {
        View adView = createAdView();
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(adView)
                .setPositiveButton("继续观看", (d, w) -> act(ACTION_CONTINUE, adView))
                .setNegativeButton("放弃奖励", (d, w) -> act(ACTION_CLOSE, adView))
                .setNeutralButton("查看详情", (d, w) -> act(ACTION_BUTTON, adView))
                .create();
        adView.setOnClickListener(v -> {
            dialog.dismiss();
            act(ACTION_IMAGE, v);
        });
        dialog.setOnShowListener(onShowListener);
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }

    private void act(int actionType, View view) {
        if (actionListener != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            actionListener.onAction(actionType, new ActionTarget(location[0], location[1]), ClickType.CLICK);
        }
    }
}
