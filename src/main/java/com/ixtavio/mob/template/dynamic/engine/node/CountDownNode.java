package com.ixtavio.mob.template.dynamic.engine.node;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * 倒计时节点：按 format（默认 "%d"）每秒显示剩余秒数，到 0 停止
 */
public class CountDownNode extends ViewNode {

    private String format = "%d";
    private int remaining;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            show();
            if (remaining > 0) {
                view.postDelayed(this, 1000);
            }
        }
    };

    public CountDownNode(Context context, ViewNode parent) {
        super(context, parent);
    }

    @Override
    protected View createView(Context context) {
        return new TextView(context);
    }

    @Override
    protected void parseAttributes(JSONObject json) {
        format = json.optString("format", format);
    }

    public void setCountDownTime(int seconds) {
        view.removeCallbacks(tick);
        remaining = seconds;
        show();
        if (remaining > 0) {
            view.postDelayed(tick, 1000);
        }
    }

    private void show() {
        ((TextView) view).setText(String.format(format, remaining));
    }

    @Override
    public void onDestroy() {
        view.removeCallbacks(tick);
        super.onDestroy();
    }
}
