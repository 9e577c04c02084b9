/*
 * Builds a small card with a material area on the left and a text column on the right, then a
 * bottom row holding the action button and a close button. The text column holds the title row,
 * description, ad logo and optional app info. bindAd runs the base binding, builds the row, lays a
 * corner view over the material, fills the column, adds the close row and reports readiness.
 * createTitleRow and createCloseRow read the adData field, so that field must hold the current ad
 * before bindAd calls them. onBitmapLoaded later shows the image and adds a blurred copy behind
 * everything in the container.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItemData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.view.widget.AdActionButton;
import com.vivo.mobilead.util.AdItemUtils;
import com.vivo.mobilead.util.AdLogoUtils;
import com.vivo.mobilead.util.AppInfoUtils;
import com.vivo.mobilead.util.BlurUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewIdUtils;

/**
 * 小图文卡片
 */
public class SmallTextCardView extends BaseAdCardView {

    /**
     * Set only on the non-video path; on the video path it stays null and a loaded bitmap feeds
     * only the blur.
     */
    private ImageView mainImage;

    public SmallTextCardView(@NonNull Context context) {
        this(context, null);
    }

    public SmallTextCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallTextCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getMaterialContainerWidth() {
        // The material is 109.33 by 82 dp times scale, a ratio of about 4:3.
        return DensityUtils.dpToPx(getContext(), 109.33F * scale);
    }

    @Override
    protected int getMaterialContainerHeight() {
        return DensityUtils.dpToPx(getContext(), 82 * scale);
    }

    @Override
    protected int[] getMinSize() {
        return new int[]{240, 100};
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap loadedImage) {

        // A null or recycled bitmap skips to the else branch and reports false for every material
        // type.
        if (loadedImage != null && !loadedImage.isRecycled()) {

            if (mainImage != null) {
                mainImage.setImageBitmap(loadedImage);
            }

            // a downscaled, blurred copy of the image fills the container background
            BlurUtils.blur(BlurUtils.scaleBitmap(loadedImage, getMaterialContainerWidth() / 3,
                    getMaterialContainerHeight() / 3), 3, 50, new BlurUtils.Callback() {
                @Override
                public void onSuccess(Bitmap overlayImage) {
                    if (materialContainer != null) {
                        ImageView iv = new ImageView(getContext());
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv.setImageBitmap(overlayImage);
                        // Index 0 puts the blurred copy below the image and the corner view added
                        // in bindAd.
                        materialContainer.addView(iv, 0,
                                new FrameLayout.LayoutParams(-1, -1));
                    }
                    notifyMaterialResult(true);
                }

                @Override
                public void onFailed() {
                    // A failed blur still reports true, since the sharp image is already shown.
                    notifyMaterialResult(true);
                }
            });
        } else {
            notifyMaterialResult(false);
        }
    }

    @Override
    protected void bindAd(AdItemData ad, AdParams params) {
        // The base binding runs first, before any helper here reads adData.
        super.bindAd(ad, params);


        String from = params == null ? "" : params.getSourceAppend();
        int adType = AdItemUtils.getMaterialType(ad);
        LinearLayout horizontalLayout = new LinearLayout(getContext());
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

        rootLayout.addView(horizontalLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Type 4 builds a video view with tag 7; every other type builds an image container with
        // tag 8.
        if (adType == 4) {
            materialContainer = createVideoContainer();
            videoView = createVideoView();
            materialContainer.addView(videoView, new LinearLayout.LayoutParams(videoView.getLayoutParams()));
            videoView.setData(ad, params == null ? "" : params.getSourceAppend(), "4");
            materialContainer.setOnADWidgetClickListener(widgetClickListener);
            materialContainer.setTag(7);
        } else {
            materialContainer = createImageContainer();
            mainImage = createMainImage();
            materialContainer.addView(mainImage, new LinearLayout.LayoutParams(-1, -1));
            materialContainer.setOnADWidgetClickListener(widgetClickListener);
            materialContainer.setTag(8);
        }
        horizontalLayout.addView(materialContainer, new LinearLayout.LayoutParams(getMaterialContainerWidth(),
                getMaterialContainerHeight()));

        // Radii are in pixels and are not multiplied by scale. The first pair gets 10 dp, the
        // third pair 4 dp and the other pairs zero; at density 2 that is 20 and 8 px.
        float blurLiveRad = DensityUtils.dpToPx(getContext(), 4);
        float commonRad = DensityUtils.dpToPx(getContext(), 10);
        float[] radii = {commonRad, commonRad, 0, 0, blurLiveRad, blurLiveRad, 0, 0};
        // Added after the image or video, so the corner view draws above the material.
        View bottomBlur = createCornerView(ad, params, false, radii);
        materialContainer.addView(bottomBlur);


        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rLp = new LinearLayout.LayoutParams(-1, -2);
        // The text column starts 13.33 dp times scale to the right of the material.
        rLp.setMargins(DensityUtils.dpToPx(getContext(), 13.33F * scale), 0, 0, 0);

        horizontalLayout.addView(linearLayout, rLp);


        linearLayout.addView(createTitleRow(), new LinearLayout.LayoutParams(-1, -2));

        LinearLayout.LayoutParams levelLayoutParams =
                new LinearLayout.LayoutParams(-2, -2);


        // The description is gray text at 10 dp times scale on one line, capped at DESC_MAX_WIDTH
        // and ellipsized. Dropping font padding makes INFO_ITEM_MARGIN the visible gap above it.
        TextView descLayer = new TextView(context);
        descLayer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F * scale);
        descLayer.setTextColor(Color.GRAY);
        descLayer.setGravity(Gravity.LEFT);
        descLayer.setText(AdItemUtils.getDescription(ad));
        descLayer.setIncludeFontPadding(false);
        descLayer.setMaxWidth(DESC_MAX_WIDTH);
        descLayer.setSingleLine();
        descLayer.setEllipsize(TextUtils.TruncateAt.END);

        levelLayoutParams.topMargin = INFO_ITEM_MARGIN;
        linearLayout.addView(descLayer, levelLayoutParams);


        // The logo goes into the text column after the description. The second offset is truncated
        // to an int, so scale 1.5 gives 13.5 and then 13.
        adLogoView =
                AdLogoUtils.addAdLogo(context, linearLayout, ad, 3f * scale, (int) (9f * scale), adLogoView, widgetClickListener);

        if (AppInfoUtils.hasAppInfo(ad)) {
            // A fresh params object is needed here because addView handed the previous one to the
            // description view.
            levelLayoutParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            levelLayoutParams.topMargin = INFO_ITEM_MARGIN;
            // The call passes the small size constants, gray text and false, whatever the material
            // type.
            View starScore = createAppInfoView(ad, false, from, APP_INFO_SIZE_SMALL, APP_INFO_SPACING_SMALL, Color.GRAY, false);

            linearLayout.addView(starScore, levelLayoutParams);
        }

        // The close row is full width and 28 dp times scale tall, rounded, with 12.67 dp times
        // scale above it.
        RelativeLayout closeArea = createCloseRow();
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(-1,
                DensityUtils.dpToPxRounded(getContext(), 28 * scale));
        p.setMargins(0,
                DensityUtils.dpToPx(getContext(), 12.67F * scale), 0, 0);
        rootLayout.addView(closeArea, p);

        notifyMaterialResult(AdItemUtils.isMaterialReady(ad));


    }

    /**
     * Builds the bottom row: a 20 dp square close button pinned right and centred vertically, with
     * the action button stretched across the space to its left.
     */
    private RelativeLayout createCloseRow() {
        RelativeLayout rl = new RelativeLayout(context);
        rl.setGravity(Gravity.CENTER_VERTICAL);

        int closeSize = DensityUtils.dpToPxRounded(getContext(), 20);
        int marginLeft = CLOSE_BUTTON_MARGIN;


        RelativeLayout cl = createCloseButton(false);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(closeSize, closeSize);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // A left margin on the right-pinned close button leaves a CLOSE_BUTTON_MARGIN gap between
        // it and the action button.
        lp.setMargins(marginLeft, 0, 0, 0);

        // The action button's LEFT_OF rule below refers to this id, so the id must exist before
        // that rule is built.
        cl.setId(ViewIdUtils.generateViewId());

        rl.addView(cl, lp);


        AdActionButton adButton = new AdActionButton(getContext());
        adButton.applyDefaultStyle();
        adButton.setText(adData);
        // The text size is a fixed 13 dp and is not multiplied by scale.
        adButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        adButton.setOnAWClickListener(widgetClickListener);
        adButton.setTag(9);

        // MATCH_PARENT combined with LEFT_OF stretches the button from the row's left edge up to
        // the close button, at a fixed height of 28 dp.
        RelativeLayout.LayoutParams llp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 28));
        llp.addRule(RelativeLayout.LEFT_OF, cl.getId());
        rl.addView(adButton, llp);

        return rl;
    }


    /**
     * Builds the title row. One condition, label flag set and label present, decides both the
     * title's maximum width and whether a label is appended. The narrower width therefore applies
     * only when a label actually sits beside the title.
     */
    private LinearLayout createTitleRow() {
        LinearLayout tl = new LinearLayout(context);
        tl.setOrientation(LinearLayout.HORIZONTAL);

        TextView titlelayer = new TextView(context);
        titlelayer.setTextColor(0xFF333333);
        titlelayer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * scale);
        titlelayer.setSingleLine();
        titlelayer.setMaxWidth(adData.isShowLabel() && adData.getLabel() != null ?
                TITLE_MAX_WIDTH_WITH_LABEL :
                TITLE_MAX_WIDTH);
        titlelayer.setEllipsize(TextUtils.TruncateAt.END);
        // The plain title text is set directly here, without TitleUtils.
        titlelayer.setText(getTitle(adData));
        tl.addView(titlelayer);

        if (adData.isShowLabel()) {
            if (adData.getLabel() != null) {
                LinearLayout.LayoutParams scoreParams = new LinearLayout.LayoutParams(-2, -2);
                // TITLE_LABEL_MARGIN_SMALL separates the label from the title, and the label is
                // centred vertically in the row.
                scoreParams.leftMargin = TITLE_LABEL_MARGIN_SMALL;
                scoreParams.gravity = Gravity.CENTER_VERTICAL;

                View score = createLabelView(adData.getLabel());
                tl.addView(score, scoreParams);
            }
        }
        return tl;
    }
}
