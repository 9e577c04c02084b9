/*
 * Builds a vertical slide-to-unlock view by inflating its layout into itself, then animates four
 * arrows that rise and fade in a repeating, staggered wave. The start and end translation are
 * taken from the first arrow and stored in shared fields that every per-arrow animator reads, so
 * they must be set before any animator is built.
 */
package com.elravo.adn.extend.view.slideunlock;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.extend.ExtendBaseCreateParams;
import com.elravo.sdk.util.ResourceUtil;

public class VerticalSlideUnlockView extends SlideUnlockBaseView {

    public VerticalSlideUnlockView(@NonNull ExtendBaseCreateParams params) {
        super(params);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this view lets the arrows be found by id on it later.
        inflater.inflate(ResourceUtil.getLayoutId("noah_adn_splash_slide_unlock_vertical_layout"), this, true);
    }

    @Override
    protected void startArrowAnimation() {
        ImageView arrow1 = findViewById(ResourceUtil.getViewId("noah_arrow1"));
        ImageView arrow2 = findViewById(ResourceUtil.getViewId("noah_arrow2"));
        ImageView arrow3 = findViewById(ResourceUtil.getViewId("noah_arrow3"));
        ImageView arrow4 = findViewById(ResourceUtil.getViewId("noah_arrow4"));
        this.slideStart = arrow1.getTranslationY();
        // All four arrows share this path: a negative Y translation moves them up, ending 90dp
        // above where the first arrow sits.
        this.slideEnd = arrow1.getTranslationY() - CommonUtils.dip2px(getContext(), 90);

        AnimatorSet anim1 = createArrowAnimator(arrow1);
        AnimatorSet anim2 = createArrowAnimator(arrow2);
        // Delays of 166, 333 and 500ms offset each 1000ms cycle by about a sixth, a third and a
        // half, so arrows light one after another.
        anim2.setStartDelay(166);
        AnimatorSet anim3 = createArrowAnimator(arrow3);
        anim3.setStartDelay(333);
        AnimatorSet anim4 = createArrowAnimator(arrow4);
        anim4.setStartDelay(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(anim1, anim2, anim3, anim4);
        arrowAnimator = animatorSet;
        animatorSet.start();
    }

    private AnimatorSet createArrowAnimator(ImageView arrowView) {
        //emission frequency 1000ms
        ObjectAnimator alpha = ObjectAnimator.ofFloat(arrowView, "alpha", 0.1f, 0.4f, 1f, 0f, 0f);
        alpha.setDuration(1000);
        alpha.setRepeatMode(ObjectAnimator.RESTART);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator transition = ObjectAnimator.ofFloat(arrowView, "translationY", this.slideStart, this.slideEnd);
        transition.setDuration(1000);
        transition.setRepeatMode(ObjectAnimator.RESTART);
        transition.setRepeatCount(ObjectAnimator.INFINITE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(transition, alpha);
        return animatorSet;
    }
}
