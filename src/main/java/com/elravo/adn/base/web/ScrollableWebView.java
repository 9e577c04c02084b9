package com.elravo.adn.base.web;

import android.content.Context;
import android.webkit.WebView;

/**
 * 可关闭纵向滚动的 WebView
 */
public class ScrollableWebView extends WebView {
    private boolean yScrollAble = true;

    public ScrollableWebView(Context context) {
        super(context);
    }

    public void setYScrollAble(boolean yScrollAble) {
        this.yScrollAble = yScrollAble;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, yScrollAble ? y : getScrollY());
    }
}
