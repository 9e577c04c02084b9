/*
 * Turns vertical drags on the web view container into changes of the card's height, clamped to the
 * card's heights range. It also turns taps into the first half of a double-tap check and, in
 * default click mode, into an immediate half-webview click.
 */
package com.norvabex.sspsdk.card;

import android.view.ViewGroup;

import com.norvabex.sspsdk.constant.ActionType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.touch.GestureFrameLayout;

class CardDragListener implements GestureFrameLayout.GestureListener {
    final TrueViewCard card;

    CardDragListener(TrueViewCard card) {
        this.card = card;
    }

    @Override
    public void onScroll(float distanceX, float distanceY) {
        // 计算滚动后的目标高度：(当前卡片高度 - 垂直滚动距离)
        // distanceY > 0 表示手指向上滑动，我们期望卡片高度增加
        // distanceY < 0 表示手指向下滑动，我们期望卡片高度减小
        int d = card.getMeasuredHeight() - (int) distanceY;

        // 检查计算出的目标高度 'd' 是否低于最小允许高度 heights[0]
        if (d < card.heights[0]) {
            // 如果小于最小高度，调整 distanceY 使卡片高度停在最小高度
            distanceY -= (card.heights[0] - d);
        } else if (d > card.heights[1]) {
            // 如果大于最大高度，同理调整 distanceY
            distanceY -= (card.heights[1] - d);
        }
        // 获取卡片的布局参数
        ViewGroup.LayoutParams params = card.getLayoutParams();
        // 更新卡片高度，每次新高度 = 当前实际测量高度 - 调整后的滚动量
        params.height = card.getMeasuredHeight() - (int) distanceY;
        // 应用新的布局参数到卡片
        card.setLayoutParams(params);
    }

    @Override
    public void onTap() {
        // 记录双击判断所需的状态：是否是第一次点击 (1表示是)
        card.tapTimes[0] = 1;
        // 记录双击判断所需的状态：当前点击的时间戳
        card.tapTimes[1] = System.currentTimeMillis();
        // 如果卡片的点击类型是默认处理模式
        if (card.adItem.getClickType() == ActionType.DEFAULT)
            // 通知监听器，某个点击区域（这里是HALF_WEBVIEW）被触发
            card.notifyListener(ClickArea.HALF_WEBVIEW);
    }
}
