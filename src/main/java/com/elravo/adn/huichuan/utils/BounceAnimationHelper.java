/*
 * Plays an endless pulse on a view: a single scale animation from 80% to full size around the
 * view's centre, wrapped in an AnimationSet that does not share its interpolator, so the bounce
 * interpolator stays in effect.
 */
package com.elravo.adn.huichuan.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;

public class BounceAnimationHelper {
    public static void startBounceAnimation(View view) {
        AnimationSet animationSet = new AnimationSet(false);

        // 缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setInterpolator(new BounceInterpolator());
        // Infinite repeats in REVERSE mode make the view grow, then shrink back, once a second
        // until its animation is cleared.
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        animationSet.addAnimation(scaleAnimation);

        view.startAnimation(animationSet);
    }
}
