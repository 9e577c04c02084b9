package com.norvabex.sspsdk.card;

import android.animation.Animator;
import android.view.View;

/**
 * Puts the download button straight again when its swing animation ends or is cancelled.
 */
class ButtonRotateListener implements Animator.AnimatorListener {
    private final View button;

    ButtonRotateListener(View button) {
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        button.setRotation(0);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        button.setRotation(0);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
