/*
 * Shows a vertical slide-up hint with two arrows that fade in and out while moving up by 45 dp.
 * The constructor inflates the layout. The base class starts the animation when the view is first
 * attached, and afterwards pauses or resumes the stored set.
 */
package com.elravo.adn.extend.view.slideunlock;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.extend.ExtendBaseCreateParams;
import com.elravo.sdk.util.ResourceUtil;

//纵向双箭头上滑样式
public class VerticalTwoArrowSlideUnlockView extends SlideUnlockBaseView {

    public VerticalTwoArrowSlideUnlockView(@NonNull ExtendBaseCreateParams params) {
        super(params);
        init();
    }

    /**
     * 箭头动画
     */
    private AnimatorSet createArrowAnimator(ImageView imageView) {
        // The four keyframes split the 1000 ms cycle into thirds of about 333 ms. The arrow fades
        // in over the first third, fades out over the second and stays invisible for the last,
        // which hides the reset to slideStart.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha",
                0f, 1f, 0f,
                0f);
        alpha.setDuration(defaultDuration);
        alpha.setRepeatMode(ValueAnimator.RESTART);
        alpha.setRepeatCount(ValueAnimator.INFINITE);

        // Depends on slideStart and slideEnd already being set by startArrowAnimation.
        ObjectAnimator span = ObjectAnimator.ofFloat(imageView, "translationY", slideStart, slideEnd);
        span.setDuration(defaultDuration);
        span.setRepeatMode(ValueAnimator.RESTART);
        span.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(span, alpha);
        return set;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId("noah_adn_splash_slide_unlock_vertical_two_arrow_layout"), this, true);
    }

    @Override
    protected void startArrowAnimation() {
        ImageView arrow1 = findViewById(ResourceUtil.getViewId("noah_arrow1"));
        ImageView arrow2 = findViewById(ResourceUtil.getViewId("noah_arrow2"));
        slideStart = arrow1.getTranslationY();
        // The offset is subtracted because translationY grows downward, so the arrows travel up.
        slideEnd = arrow1.getTranslationY() - CommonUtils.dip2px(getContext(), 45);

        AnimatorSet set1 = createArrowAnimator(arrow1);
        AnimatorSet set2 = createArrowAnimator(arrow2);
        // A delay of 1000 / 6 = 166 ms keeps the second arrow one step behind the first.
        set2.setStartDelay(defaultDuration / 6);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(set1, set2);
        // Kept so that onDetachedFromWindow can pause it.
        arrowAnimator = set;
        set.start();
    }
}
