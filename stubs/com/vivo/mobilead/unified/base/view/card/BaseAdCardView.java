// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItemData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;

/**
 * The base of the feed cards: a vertical root the card builds its rows in (bindAd), the material's image loaded
 * once the card is bound (onBitmapLoaded), and the clicks of its parts reported to the card's listener with their
 * area (the part's tag: 7 video, 8 image, 9 button; 0 elsewhere).
 */
public abstract class BaseAdCardView extends FrameLayout {
    protected static final int DESC_MAX_WIDTH = 400;
    protected static final int INFO_ITEM_MARGIN = 8;
    protected static final int APP_INFO_SIZE_SMALL = 10;
    protected static final int APP_INFO_SIZE_LARGE = 12;
    protected static final int APP_INFO_SPACING_SMALL = 4;
    protected static final int APP_INFO_SPACING_LARGE = 6;
    protected static final int APP_INFO_BOTTOM_MARGIN = 12;
    protected static final int CLOSE_BUTTON_MARGIN = 12;
    protected static final int TITLE_MAX_WIDTH = 480;
    protected static final int TITLE_MAX_WIDTH_WITH_LABEL = 360;
    protected static final int TITLE_LABEL_MARGIN = 12;
    protected static final int TITLE_LABEL_MARGIN_SMALL = 8;
    protected static final int TITLE_ROW_MARGIN = 12;
    protected static final int TOP_RIGHT_MARGIN = 12;

    protected Context context;
    protected float scale = 1f;
    protected LinearLayout rootLayout;
    protected CardMaterialContainer materialContainer;
    protected CardVideoView videoView;
    protected ImageView coverImage;
    protected View adLogoView;
    protected View bottomView;
    protected AdItemData adData;
    private OnADWidgetClickListener cardListener;
    private Boolean materialResult;
    protected final OnADWidgetClickListener widgetClickListener = (view, clickInfo) -> {
        if (cardListener != null) {
            Object tag = view.getTag();
            cardListener.onClick(view, clickInfo.setClickArea(tag instanceof Integer ? (Integer) tag : 0));
        }
    };

    public BaseAdCardView(Context context) {
        this(context, null, 0);
    }

    public BaseAdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        addView(rootLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Binds the ad: builds the card's rows, then loads an image material (a local file in this stand-in). */
    public void setAdData(AdItemData ad, AdParams params) {
        adData = ad;
        materialResult = null;
        rootLayout.removeAllViews();
        bindAd(ad, params);
        String url = ad.getMaterialUrl();
        if (ad.getMaterialType() != 4 && !TextUtils.isEmpty(url)) {
            onBitmapLoaded(url, BitmapFactory.decodeFile(url));
        }
    }

    public void setOnADWidgetClickListener(OnADWidgetClickListener listener) {
        cardListener = listener;
    }

    /** Whether the card's material is complete: null until known. */
    public Boolean getMaterialResult() {
        return materialResult;
    }

    protected void bindAd(AdItemData ad, AdParams params) {
        adData = ad;
    }

    protected abstract int getMaterialContainerWidth();

    protected abstract int getMaterialContainerHeight();

    protected abstract int[] getMinSize();

    public void onBitmapLoaded(String url, Bitmap bitmap) {
    }

    protected void notifyMaterialResult(boolean ready) {
        materialResult = ready;
    }

    protected String getTitle(AdItemData ad) {
        return ad.getTitle();
    }

    protected CardMaterialContainer createImageContainer() {
        return new CardMaterialContainer(context);
    }

    protected CardMaterialContainer createVideoContainer() {
        return new CardMaterialContainer(context);
    }

    protected CardVideoView createVideoView() {
        return new CardVideoView(context);
    }

    protected ImageView createMainImage() {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return image;
    }

    protected ImageView createCoverImage(AdItemData ad) {
        return createMainImage();
    }

    protected View createBottomView(AdItemData ad) {
        return null;
    }

    protected View createLabelView(String label) {
        TextView view = new TextView(context);
        view.setText(label);
        return view;
    }

    protected View createCornerView(AdItemData ad, AdParams params, boolean top, float[] radii) {
        return new View(context);
    }

    protected View createAppInfoView(AdItemData ad, boolean video, String from, int textSize, int spacing, int color, boolean light) {
        TextView view = new TextView(context);
        view.setText(ad.getAppInfo() == null ? null : ad.getAppInfo().getPackageName());
        return view;
    }

    /** The card's close: it hides the card. */
    protected RelativeLayout createCloseButton(boolean light) {
        RelativeLayout close = new RelativeLayout(context);
        close.setOnClickListener(v -> setVisibility(GONE));
        return close;
    }

    protected View createCloseView(AdItemData ad, AdParams params, boolean light) {
        return createCloseButton(light);
    }
}
