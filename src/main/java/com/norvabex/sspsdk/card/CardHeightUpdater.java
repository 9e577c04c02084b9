/*
 * Applies each animated frame value, a height in pixels, to the card's layout params so the card
 * resizes as the animation runs.
 */
package com.norvabex.sspsdk.card;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class CardHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    final TrueViewCard card;

    CardHeightUpdater(TrueViewCard card) {
        this.card = card;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 获取当前卡片视图的布局参数
        ViewGroup.LayoutParams params = card.getLayoutParams();
        // 从动画更新中获取新的高度值
        params.height = (int) (float) animation.getAnimatedValue();
        // 应用新的布局参数
        card.setLayoutParams(params);
    }
}
