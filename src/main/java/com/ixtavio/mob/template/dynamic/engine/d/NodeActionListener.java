package com.ixtavio.mob.template.dynamic.engine.d;

import android.view.View;

/**
 * 节点上配置的 action 被触发时回调
 */
public interface NodeActionListener {

    void onAction(View view, String action, int[] keyPoint);

    void onEvent(String message);
}
