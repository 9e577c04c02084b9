/*
 * Decides whether the gesture container takes a vertical move to resize the card or passes it to
 * the web view, based on where the card's height sits within heights.
 */
package com.norvabex.sspsdk.card;

import com.norvabex.sspsdk.touch.InterceptFilter;

class CardScrollChecker implements InterceptFilter {
    final TrueViewCard card;

    CardScrollChecker(TrueViewCard card) {
        this.card = card;
    }

    @Override
    public boolean shouldIntercept(boolean goingUp) {
        // 根据当前卡片高度和滑动方向决定是否拦截事件
        // 卡片处于最大高度
        if (card.getMeasuredHeight() == card.heights[1]) {
            // 向上滑动时不拦截，交给子视图处理
            if (goingUp) {
                return false;
            }
            // 向下滑动时，仅当WebView已滚动到顶部才拦截
            return card.webView != null && card.webView.getWebView().getScrollY() <= 0;
        } else if (card.getMeasuredHeight() == card.heights[0]) {
            // 卡片处于最小高度：向上滑动拦截（用于展开），向下滑动不拦截
            return goingUp;
        } else if (card.getMeasuredHeight() < card.heights[1] && card.getMeasuredHeight() > card.heights[0]) {
            // 卡片处于中间高度，拦截事件用于调整卡片高度
            return true;
        } else {
            // 其他情况不拦截，事件继续传递给子视图
            return false;
        }
    }
}
