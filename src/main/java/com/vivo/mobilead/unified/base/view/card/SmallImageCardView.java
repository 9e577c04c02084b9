/*
 * Builds a small-image card: a row with a fixed-size material area on the left and an info column
 * on the right, followed by a full-width action bar. bindAd adds the row first, then fills the
 * material area with a video view or an image. It then adds the ad logo to the root, and the info
 * view, optional app info and label to the column. Last come the bar and a readiness report.
 * onBitmapLoaded later sets the image, inserts a blurred, downscaled copy behind it, and reports
 * again; no cover view is created here.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdItemData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AdItemUtils;
import com.vivo.mobilead.util.AdLogoUtils;
import com.vivo.mobilead.util.AppInfoUtils;
import com.vivo.mobilead.util.BlurUtils;
import com.vivo.mobilead.util.DensityUtils;

/**
 * 小图卡片
 */
public class SmallImageCardView extends BaseSmallCardView {

    /**
     * Created only on the non-video path; otherwise null, so a loaded bitmap feeds only the blur.
     */
    private ImageView mainImage;

    public SmallImageCardView(@NonNull Context context) {
        this(context, null);
    }

    public SmallImageCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallImageCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The area is 109.33 by 82 dp times scale, a ratio of 109.33 / 82 ≈ 1.33, about 4:3.
     */
    @Override
    protected int getMaterialContainerWidth() {
        return DensityUtils.dpToPx(getContext(), 109.33F * scale);
    }

    @Override
    protected int getMaterialContainerHeight() {
        return DensityUtils.dpToPx(getContext(), 82 * scale);
    }

    @Override
    protected int[] getMinSize() {
        return new int[]{240, 140};
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap loadedImage) {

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
                        // Index 0 places the blurred copy behind mainImage. At scale 1 its source
                        // is a third of the container, about 36.4 by 27.3 dp in pixels.
                        materialContainer.addView(iv, 0,
                                new FrameLayout.LayoutParams(-1, -1));
                    }
                    // Both blur outcomes report true because the sharp image is already set; a
                    // failure loses only the background layer.
                    notifyMaterialResult(true);
                }

                @Override
                public void onFailed() {
                    notifyMaterialResult(true);
                }
            });
        } else {
            // A null or recycled bitmap reports false for every material type, including video.
            notifyMaterialResult(false);
        }
    }

    @Override
    protected void bindAd(AdItemData ad, AdParams params) {
        String from = params == null ? "" : params.getSourceAppend();
        int adType = AdItemUtils.getMaterialType(ad);
        // The row is added to rootLayout before the action bar, so it sits above the bar.
        LinearLayout horizontalLayout = new LinearLayout(getContext());
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

        rootLayout.addView(horizontalLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Type 4 builds a video view with tag 7; all other types build an image container with tag
        // 8.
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
            materialContainer.addView(mainImage,
                    new LinearLayout.LayoutParams(-1, -1));
            materialContainer.setOnADWidgetClickListener(widgetClickListener);
            materialContainer.setTag(8);
        }
        // The material has a fixed size, and the info column added next receives the rest of the
        // row's width.
        horizontalLayout.addView(materialContainer, new LinearLayout.LayoutParams(getMaterialContainerWidth(),
                getMaterialContainerHeight()));


        // The logo attaches to rootLayout, not to the material container, with offsets of 8 and 12
        // times scale.
        adLogoView =
                AdLogoUtils.addAdLogo(context, rootLayout, ad, 8f * scale, 12f * scale, adLogoView, widgetClickListener);


        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rLp = new LinearLayout.LayoutParams(-1, -2);
        // The info column starts 13.33 dp to the right of the material. This gap is not multiplied
        // by scale.
        rLp.setMargins(DensityUtils.dpToPx(getContext(), 13.33F), 0, 0, 0);

        horizontalLayout.addView(linearLayout, rLp);


        // createInfoView gets 1 when the ad has app info and 2 otherwise. The same check decides
        // below whether addAppInfoView runs.
        View infoCard = createInfoView(AppInfoUtils.hasAppInfo(ad) ? 1 : 2, ad);

        linearLayout
                .addView(infoCard, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));


        if (AppInfoUtils.hasAppInfo(ad)) {
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            // App info sits 5 dp times scale below the info view.
            layoutParams.topMargin = DensityUtils.dpToPx(getContext(), 5 * scale);
            addAppInfoView(ad, from, layoutParams);
        }


        // The label joins the column only when the flag is set and a label exists, with a height
        // of 16 dp times scale.
        if (ad.isShowLabel()) {
            if (ad.getLabel() != null) {
                View score = createLabelView(ad.getLabel());
                linearLayout.addView(score, new LinearLayout.LayoutParams(-2,
                        DensityUtils.dpToPx(getContext(), 16 * scale)));
            }
        }


        // The bar spans the full width and is 26 dp times scale tall, rounded to whole pixels,
        // with 8.17 dp times scale above it.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(-1,
                DensityUtils.dpToPxRounded(getContext(), 26 * scale));
        p.setMargins(0,
                DensityUtils.dpToPx(getContext(), 8.17F * scale), 0, 0);

        rootLayout.addView(createActionBar(ad, params, true), p);

        // This reports synchronously from the ad data; onBitmapLoaded can report again once the
        // image arrives.
        notifyMaterialResult(AdItemUtils.isMaterialReady(ad));

    }


}
