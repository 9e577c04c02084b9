/*
 * Frame layout that ties a slide-unlock arrow animation to window attachment. On the first attach
 * it calls startArrowAnimation, which subclasses override to build and store arrowAnimator. Later
 * attaches resume that animator, and each detach pauses it.
 */
package com.elravo.adn.extend.view.slideunlock;

import android.animation.AnimatorSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.elravo.adn.extend.ExtendBaseCreateParams;

public class SlideUnlockBaseView extends FrameLayout {
    public static final String TAG = SlideUnlockView.class.getSimpleName();


    /**
     * Length of one arrow cycle in milliseconds; subclasses divide it to stagger their arrows.
     */
    protected static final int defaultDuration = 1000;
    protected ExtendBaseCreateParams params;


    protected float slideStart;
    protected float slideEnd;
    protected AnimatorSet arrowAnimator;

    public SlideUnlockBaseView(@NonNull ExtendBaseCreateParams params) {
        super(params.context);
        this.params = params;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When a subclass never assigns arrowAnimator, startArrowAnimation is called again on
        // every attach.
        if (arrowAnimator != null) {
            arrowAnimator.resume();
        } else {
            startArrowAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (arrowAnimator != null) {
            arrowAnimator.pause();
        }
    }

    protected void startArrowAnimation() {
    }
}
