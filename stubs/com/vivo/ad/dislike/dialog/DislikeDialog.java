// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.dislike.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.AdTracker;

/** The "not interested" dialog of an ad, placed at a gravity and offset; a choice is reported. */
public class DislikeDialog {
    private final Context context;
    private AdModel adModel;
    private String sourceAppend;
    private DialogInterface.OnShowListener onShowListener;
    private DialogInterface.OnDismissListener onDismissListener;

    public DislikeDialog(Context context) {
        this.context = context;
    }

    public DislikeDialog setAdModel(AdModel adModel) {
        this.adModel = adModel;
        return this;
    }

    public DislikeDialog setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public DislikeDialog setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
        return this;
    }

    public DislikeDialog setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public void show(int gravity, float offsetY) {
        String[] reasons = {"不感兴趣", "看过了", "内容质量差"};
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(reasons, (d, which) -> AdTracker.reportDislike(adModel, reasons[which], sourceAppend))
                .create();
        dialog.setOnShowListener(onShowListener);
        dialog.setOnDismissListener(onDismissListener);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity == Gravity.CENTER ? Gravity.CENTER : gravity | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams params = window.getAttributes();
            params.y = (int) offsetY;
            window.setAttributes(params);
        }
        dialog.show();
    }
}
