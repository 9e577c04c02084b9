// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppInfo;

/** The app's privacy (scene 0) or permission (scene 1) page of a reward ad; tells its owner when it shows and goes. */
public class FeedbackDialog extends Dialog {
    public interface DialogCallback {
        void onShow();

        void dismiss();
    }

    private final AdModel adModel;

    public FeedbackDialog(Context context, AdModel adModel, String sourceAppend) {
        super(context);
        this.adModel = adModel;
    }

    public void setDialogCallback(DialogCallback callback) {
        setOnShowListener(d -> callback.onShow());
        setOnDismissListener(d -> callback.dismiss());
    }

    public void show(int privacyScene) {
        AppInfo appInfo = adModel.getAppInfo();
        TextView content = new TextView(getContext());
        content.setText((privacyScene == 1 ? "权限" : "隐私") + (appInfo == null ? "" : " " + appInfo.getName()));
        setContentView(content);
        show();
    }
}
