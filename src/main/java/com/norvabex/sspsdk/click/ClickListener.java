/*
 * Callback for click handling: integer state changes and click details as a ClickBean.
 */
package com.norvabex.sspsdk.click;

/**
 * description: 点击回调方法.
 */
public interface ClickListener {

    void onStateChanged(int state);

    void onClick(ClickBean clickBean);
}
