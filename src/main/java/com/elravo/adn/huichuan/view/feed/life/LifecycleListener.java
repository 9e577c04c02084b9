package com.elravo.adn.huichuan.view.feed.life;

/**
 * 宿主页面的生命周期回调，由 {@link LifecycleFragment} 转发
 */
public interface LifecycleListener {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
