/*
 * Forwards a Fragment's start, resume, pause, stop and destroy callbacks to one optional listener,
 * each after the framework's own handling has run.
 */
package com.elravo.adn.huichuan.view.feed.life;

import android.app.Fragment;
import android.os.Bundle;

public class LifecycleFragment extends Fragment {

    /**
     * Single listener slot: setting it replaces any earlier listener, and clearing it makes every
     * forwarded callback do nothing.
     */
    private LifecycleListener lifecycleListener;

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    public void clearLifecycleListener() {
        lifecycleListener = null;
    }

    /**
     * Creation is only delegated to the framework and is not forwarded to the listener.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is read anew in each callback, so a listener cleared mid-lifecycle receives
        // nothing further.
        if (lifecycleListener != null) {
            lifecycleListener.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleListener != null) {
            lifecycleListener.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleListener != null) {
            lifecycleListener.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lifecycleListener != null) {
            lifecycleListener.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifecycleListener != null) {
            lifecycleListener.onStop();
        }
    }
}
