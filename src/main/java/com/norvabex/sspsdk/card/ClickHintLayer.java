/*
 * Hint overlay that puts views built by DimenUtils.createViews into a given container, labelled
 * with the ad's button title. A release on the first of those views is reported as a layer graphic
 * click through the card layout's listener. show and hide do nothing here, and destroy is the only
 * path that removes the views.
 */
package com.norvabex.sspsdk.card;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ad.order.Dimension;
import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.util.DimenUtils;
import com.norvabex.sspsdk.util.ViewUtils;

import java.util.List;

class ClickHintLayer implements CardLayer {
    private CardLayer.LayerListener listener;
    private final List<View> hintViews;

    ClickHintLayer(ViewGroup container, AdOrder ad) {
        // The anchor is read from the container's size at construction, so 1080x1920 gives (540,
        // 640). If the container is not laid out yet, the anchor is (0, 0).
        hintViews = DimenUtils.createViews(
                container,
                new Point(container.getWidth() / 2, container.getHeight() / 3), // 位置
                new Dimension(DimenUtils.dp(container.getContext(), 22),
                        DimenUtils.dp(container.getContext(), 22)),
                new Dimension(DimenUtils.dp(container.getContext(), 64),
                        DimenUtils.dp(container.getContext(), 64)),
                Color.parseColor("#aa01050d"),
                "点击屏幕 " + ad.getButtonTitle(),  // 文案内容
                4);

        // Only the first created view receives touches; an empty list leaves the hint with no
        // click handling.
        if (hintViews.size() > 0) {
            hintViews.get(0).setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only a release builds a click, carrying the finger's raw screen coordinates.
                    // listener is cast to TrueViewLayout.LayerClickListener before its owner is
                    // called, so it has to be that type.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // 创建点击事件对象并携带相关信息
                        ClickBean bean = new ClickBean.ClickBeanBuilder()
                                .setClickArea(ClickArea.LAYER_GRAPHIC) // 点击区域类型为图层图形
                                .setView(v) // 被点击的视图
                                .setLabel(ViewUtils.getViewLabel(v)) // 计算并设置点击区域范围
                                .setPosition((int) event.getRawX(), (int) event.getRawY()) // 设置点击位置的原始坐标
                                .build();
                        // 如果设置了监听器，则通知监听器处理点击事件
                        if (listener != null) {
                            ((TrueViewLayout.LayerClickListener) listener).owner.onPlayerClick(bean);
                        }
                    }
                    // Returning true for every action consumes the whole gesture, so views beneath
                    // never see it.
                    return true;
                }
            });
        }
    }


    @Override
    public void show() {
    }

    @Override
    public void hide() {

    }

    @Override
    public void setListener(CardLayer.LayerListener listener) {
        // Until this is called, releases are ignored.
        this.listener = listener;
    }

    @Override
    public void destroy() {
        // 调用 DimenUtils.removeViews 方法移除 hintViews 中的所有视图
        DimenUtils.removeViews(hintViews, true);
    }
}
