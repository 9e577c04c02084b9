/*
 * Shows a horizontal slide-unlock hint with four arrows that repeatedly fade and slide to the
 * right. The constructor inflates the layout into this view. The arrow animation is built later,
 * when the base class first attaches the view to a window and calls startArrowAnimation. The
 * combined set is stored in arrowAnimator so that the base class can pause and resume it rather
 * than rebuild it.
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

public class HorizontalSlideUnlockView extends SlideUnlockBaseView {

    public HorizontalSlideUnlockView(@NonNull ExtendBaseCreateParams params) {
        super(params);
        init();
    }

    /**
     * 箭头动画
     */
    private AnimatorSet createArrowAnimator(ImageView imageView) {
        // The five alpha keyframes are spaced evenly across the 1000 ms cycle, 250 ms apart. The
        // arrow brightens to full at 500 ms, is invisible by 750 ms and stays hidden, so the jump
        // back on RESTART is not seen.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha",
                0.1f, 0.4f, 1f, 0f,
                0f);
        alpha.setDuration(defaultDuration);
        alpha.setRepeatMode(ValueAnimator.RESTART);
        alpha.setRepeatCount(ValueAnimator.INFINITE);

        // Reads slideStart and slideEnd, so it must run after startArrowAnimation has set them.
        ObjectAnimator span = ObjectAnimator.ofFloat(imageView, "translationX", slideStart, slideEnd);
        span.setDuration(defaultDuration);
        span.setRepeatMode(ValueAnimator.RESTART);
        span.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet set = new AnimatorSet();
        // Both animators share the same duration and infinite repeat, so the fade and the slide
        // stay in step on every cycle.
        set.playTogether(span, alpha);
        return set;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId("noah_adn_splash_slide_unlock_horizontal_layout"), this, true);
    }

    @Override
    protected void startArrowAnimation() {
        ImageView arrow1 = findViewById(ResourceUtil.getViewId("noah_arrow1"));
        ImageView arrow2 = findViewById(ResourceUtil.getViewId("noah_arrow2"));
        ImageView arrow3 = findViewById(ResourceUtil.getViewId("noah_arrow3"));
        ImageView arrow4 = findViewById(ResourceUtil.getViewId("noah_arrow4"));
        // The bounds come only from arrow1 and are reused for every arrow, so all four animate
        // between the same translationX values.
        slideStart = arrow1.getTranslationX();
        slideEnd = arrow1.getTranslationX() + CommonUtils.dip2px(getContext(), 90);

        AnimatorSet set1 = createArrowAnimator(arrow1);
        AnimatorSet set2 = createArrowAnimator(arrow2);
        // Integer division gives delays of 166, 333 and 500 ms, so each arrow trails the one
        // before it.
        set2.setStartDelay(defaultDuration / 6);
        AnimatorSet set3 = createArrowAnimator(arrow3);
        set3.setStartDelay(defaultDuration / 3);
        AnimatorSet set4 = createArrowAnimator(arrow4);
        set4.setStartDelay(defaultDuration / 2);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(set1, set2, set3, set4);
        // Stored so that the base class pauses it on detach and resumes it on the next attach.
        arrowAnimator = set;
        set.start();
    }
}
