// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItemData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.widget.AdActionButton;

/** The base of the small cards: an info block (title, description), the app's info and an action bar. */
public abstract class BaseSmallCardView extends BaseAdCardView {
    private LinearLayout infoView;

    public BaseSmallCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** style 1: with the app's info under it, 2: title and description only. */
    protected View createInfoView(int style, AdItemData ad) {
        infoView = new LinearLayout(context);
        infoView.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(getTitle(ad));
        infoView.addView(title);
        TextView desc = new TextView(context);
        desc.setText(ad.getDescription());
        infoView.addView(desc);
        return infoView;
    }

    protected void addAppInfoView(AdItemData ad, String from, LinearLayout.LayoutParams params) {
        infoView.addView(createAppInfoView(ad, false, from, APP_INFO_SIZE_SMALL, APP_INFO_SPACING_SMALL, 0, false), params);
    }

    /** The action bar: the ad's action button. */
    protected View createActionBar(AdItemData ad, AdParams params, boolean light) {
        AdActionButton button = new AdActionButton(context);
        button.applyDefaultStyle();
        button.setText(ad);
        button.setOnAWClickListener(widgetClickListener);
        button.setTag(9);
        return button;
    }
}
