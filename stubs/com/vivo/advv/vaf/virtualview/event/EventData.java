// Stand-in for vivo's VirtualView fork (com.vivo.advv, not served here): written from DynamicRewardAdView's calls.
package com.vivo.advv.vaf.virtualview.event;

import android.view.View;

import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** One template event: the container, the virtual view and its native view, and the touch point. */
public class EventData {
    public IContainer mContainer;
    public ViewBase mVB;
    public View mView;
    public int x;
    public int y;
    public int rawX;
    public int rawY;

    public EventData(IContainer container, ViewBase vb, View view, int x, int y, int rawX, int rawY) {
        mContainer = container;
        mVB = vb;
        mView = view;
        this.x = x;
        this.y = y;
        this.rawX = rawX;
        this.rawY = rawY;
    }
}
