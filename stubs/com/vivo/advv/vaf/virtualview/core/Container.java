// Stand-in for vivo's VirtualView fork (com.vivo.advv, not served here): written from DynamicRewardAdView's calls.
package com.vivo.advv.vaf.virtualview.core;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.EventManager;

/** Shows a template's root virtual view; a tap on a view that has an action emits a click event with the touch point. */
public class Container extends FrameLayout implements IContainer {
    private final VafContext vafContext;
    private final ViewBase root;
    private int downX;
    private int downY;
    private int downRawX;
    private int downRawY;

    public Container(VafContext vafContext, ViewBase root) {
        super(vafContext.getContext());
        this.vafContext = vafContext;
        this.root = root;
        addView(root.getNativeView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bindActions(root);
    }

    private void bindActions(ViewBase vb) {
        if (!TextUtils.isEmpty(vb.getAction())) {
            vb.getNativeView().setOnClickListener(v -> vafContext.getEventManager().emitEvent(EventManager.TYPE_CLICK,
                    new EventData(this, vb, v, downX, downY, downRawX, downRawY)));
        }
        for (ViewBase child : vb.getChildren()) {
            bindActions(child);
        }
    }

    @Override
    public ViewBase getVirtualView() {
        return root;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            downRawX = (int) ev.getRawX();
            downRawY = (int) ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
