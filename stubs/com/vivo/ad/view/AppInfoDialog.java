// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.vivo.ad.model.AdData;

/** The app's privacy / permission / introduction dialog, opened on a tab. */
public class AppInfoDialog extends Dialog {
    private final AdData adData;
    private int tab;

    public AppInfoDialog(Context context, AdData adData, String source) {
        super(context);
        this.adData = adData;
    }

    public void showWithTab(int tab) {
        this.tab = tab;
        TextView content = new TextView(getContext());
        content.setText(adData.getAppInfo() == null ? null : adData.getAppInfo().getName());
        setContentView(content);
        show();
    }
}
