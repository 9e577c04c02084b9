/*
 * Builds a large-image ad card with a full-width material area on top and a title and button block
 * beneath it. bindAd fills rootLayout in order. It adds the material container holding either a
 * video view or an image, then layers the bottom view, ad logo, close view and optional app info
 * over it, then adds the info block, and last reports readiness. When the image arrives,
 * onBitmapLoaded puts it on the main image and the cover. It then adds a blurred, scaled copy as
 * the container's lowest layer and reports again.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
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
import com.vivo.mobilead.unified.base.view.widget.AdActionButton;
import com.vivo.mobilead.util.AdItemUtils;
import com.vivo.mobilead.util.AdLogoUtils;
import com.vivo.mobilead.util.AppInfoUtils;
import com.vivo.mobilead.util.BlurUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.TitleUtils;

/**
 * 大图卡片广告
 */
public class LargeImageCardView extends BaseAdCardView {

    /**
     * Created only when the material type is not 4. It stays null on the video path, so
     * onBitmapLoaded then skips both the main image and the cover and goes straight to the blur.
     */
    private ImageView mainImage;

    public LargeImageCardView(Context context) {
        super(context);
    }



    /**
     * A fixed pair returned to the caller; unlike the container size below, it does not change
     * with scale.
     */
    @Override
    protected int[] getMinSize() {
        return new int[]{240, 208};
    }

    /**
     * Width of the material area is 333.33 dp times scale. With the 187.5 dp height the ratio is
     * 333.33 / 187.5 ≈ 1.78, about 16:9, at any scale.
     */
    @Override
    protected int getMaterialContainerWidth() {
        return DensityUtils.dpToPx(getContext(), 333.33F * scale);
    }

    @Override
    protected int getMaterialContainerHeight() {
        return DensityUtils.dpToPx(getContext(), 187.5F * scale);
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap loadedImage) {

        // A null or recycled bitmap goes to the else branch, because drawing a recycled Bitmap
        // throws.
        if (loadedImage != null && !loadedImage.isRecycled()) {

            if (mainImage != null) {
                mainImage.setImageBitmap(loadedImage);
                // The cover receives the bitmap only when mainImage exists, which means only on
                // the image path. On the video path the cover keeps the translucent grey set in
                // bindAd.
                if (coverImage != null) {

                    coverImage.setImageBitmap(loadedImage);
                }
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
                        // Index 0 makes the blurred view the first child, so it draws behind the
                        // image, cover and every overlay added in bindAd. At scale 1 its source is
                        // a third of the container, about 111 by 62.5 dp in pixels.
                        materialContainer.addView(iv, 0,
                                new FrameLayout.LayoutParams(-1, -1)
                        );
                    }
                    notifyMaterialResult(true);
                }

                @Override
                public void onFailed() {
                    // A failed blur still reports true, since the sharp bitmap is already shown
                    // and only the background layer is lost.
                    notifyMaterialResult(true);
                }
            });
        } else {

            // Worked case: a type-4 ad whose material URL is empty reports true even with no
            // bitmap. Every other null or recycled bitmap reports false.
            boolean nonDraw = AdItemUtils.getMaterialType(adData) == 4
                    && TextUtils.isEmpty(AdItemUtils.getMaterialUrl(adData));
            notifyMaterialResult(nonDraw);
        }
    }

    @Override
    protected void bindAd(AdItemData ad, AdParams params) {
        // The base binding runs first. createInfoLayout below reads the adData field rather than
        // the ad argument.
        super.bindAd(ad, params);


        String from = params == null ? "" : params.getSourceAppend();
        int adType = AdItemUtils.getMaterialType(ad);

        // Type 4 builds a video view, and both its container and its cover get tag 7. Every other
        // type builds an image container with tag 8.
        if (adType == 4) {
            materialContainer = createVideoContainer();
            videoView = createVideoView();
            materialContainer.addView(videoView, new LinearLayout.LayoutParams(videoView.getLayoutParams()));
            videoView.setData(ad, params == null ? "" : params.getSourceAppend(), "4");

            materialContainer.setOnADWidgetClickListener(widgetClickListener);
            materialContainer.setTag(7);


            // The cover starts as a dark grey fill with 0x66 alpha. It is handed to the video view
            // rather than added to the container.
            if (ad.getStyle() != null && ad.getStyle().isShowCover()) {
                coverImage = createCoverImage(ad);
                coverImage.setTag(7);
                coverImage.setImageDrawable(new ColorDrawable(0x66333333));
                videoView.setCoverView(coverImage);
            }
        } else {
            materialContainer = createImageContainer();
            mainImage = createMainImage();
            materialContainer.addView(mainImage, new LinearLayout.LayoutParams(-1, -1));
            materialContainer.setOnADWidgetClickListener(widgetClickListener);
            materialContainer.setTag(8);

            // On the image path the cover is a child of the container. Because it is added after
            // mainImage, it draws above it.
            if (ad.getStyle() != null && ad.getStyle().isShowCover()) {
                coverImage = createCoverImage(ad);
                materialContainer.addView(coverImage);
            }
        }
        // The container size comes only from the two getters, so the bitmap's own size never
        // changes the card's proportions.
        rootLayout.addView(materialContainer, new LinearLayout.LayoutParams(getMaterialContainerWidth(),
                getMaterialContainerHeight()));


        bottomView = createBottomView(ad);
        if (bottomView != null) {
            RelativeLayout.LayoutParams seekParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            seekParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            seekParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            materialContainer.addView(bottomView);
        }


        // The logo goes on the material container with offsets multiplied by scale. The size
        // argument is 18 at scale 1 or above and 16 below it, so scale 0.8 gives 16. The existing
        // adLogoView is passed in and the result is stored back into it.
        adLogoView =
                AdLogoUtils.addAdLogo(context, materialContainer, ad, 10f * scale, 11f * scale,
                        11f * scale, scale >= 1 ? 18 : 16, adLogoView, widgetClickListener);


        // The close view is pinned to the container's top-right corner and pushed down by
        // TOP_RIGHT_MARGIN.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.topMargin = TOP_RIGHT_MARGIN;
        materialContainer.addView(createCloseView(ad, params, true), closeParams);



        // App info appears only when AppInfoUtils reports it. It is centred along the container's
        // bottom edge with the large size and spacing constants, and the call is told whether this
        // is the video path.
        if (AppInfoUtils.hasAppInfo(ad)) {
            RelativeLayout.LayoutParams starsScoreParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            starsScoreParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            starsScoreParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            starsScoreParams.bottomMargin = APP_INFO_BOTTOM_MARGIN;
            View starsScoreLayer =
                    createAppInfoView(ad, adType == 4, from, APP_INFO_SIZE_LARGE, APP_INFO_SPACING_LARGE, -1,
                            true);
            materialContainer.addView(starsScoreLayer, starsScoreParams);
        }


        LinearLayout infoLayout = createInfoLayout();
        rootLayout.addView(infoLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        // This reports synchronously from the ad data; onBitmapLoaded can report again once the
        // image loads.
        notifyMaterialResult(AdItemUtils.isMaterialReady(ad));
    }

    /**
     * Builds the block under the material: one horizontal title row (title plus optional label)
     * followed by the action button. It reads adData, so that field must already hold the current
     * ad.
     */
    private LinearLayout createInfoLayout() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);


        LinearLayout tl = new LinearLayout(context);
        tl.setOrientation(LinearLayout.HORIZONTAL);


        TextView titlelayer = new TextView(context);
        titlelayer.setTextColor(0xFF333333);
        titlelayer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * scale);
        titlelayer.setSingleLine();
        // The title stays on one line and is cut with an ellipsis at 180 dp times scale, which
        // leaves room for a label beside it.
        titlelayer.setMaxWidth(DensityUtils.dpToPx(context, 180 * scale));
        titlelayer.setEllipsize(TextUtils.TruncateAt.END);
        TitleUtils.bindTitle(context, adData, titlelayer, getTitle(adData), scale);

        tl.addView(titlelayer);


        // A label is added only when the ad's flag is set and a label object exists; either one
        // alone adds nothing.
        if (adData.isShowLabel()) {
            if (adData.getLabel() != null) {
                LinearLayout.LayoutParams scoreParams = new LinearLayout.LayoutParams(-2, -2);
                scoreParams.leftMargin = TITLE_LABEL_MARGIN;
                scoreParams.gravity = Gravity.CENTER_VERTICAL;

                View score = createLabelView(adData.getLabel());
                tl.addView(score, scoreParams);
            }
        }


        AdActionButton adButton = new AdActionButton(getContext());
        adButton.applyDefaultStyle();
        adButton.setText(adData);
        adButton.setOnAWClickListener(widgetClickListener);
        adButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * scale);
        adButton.setTag(9);

        LinearLayout.LayoutParams tlp =
                new LinearLayout.LayoutParams(-1, -2);
        // The same margin above and below the title row separates it from the material area and
        // from the button.
        tlp.topMargin = tlp.bottomMargin = TITLE_ROW_MARGIN;
        linearLayout.addView(tl, tlp);
        linearLayout.addView(adButton);

        return linearLayout;
    }

}
