package com.elravo.adn.huichuan.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.elravo.adn.huichuan.view.ui.dialog.HCDownloadActivityImp;
import com.elravo.api.IActivityBridge;
import com.elravo.api.SdkActivityImpManager;

/**
 * The host activity of the Huichuan screens written as {@link IActivityBridge}s (landing page, reward
 * video, download confirm): finds the screen registered in {@link SdkActivityImpManager} under the key
 * of the intent ("bridge_imp", or "data" as the landing page passes it) and hands it every lifecycle call.
 */
public class BrowserActivity extends Activity {

    private IActivityBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String key = intent.getStringExtra(HCDownloadActivityImp.KEY_BRIDGE_IMP);
        if (key == null) {
            key = intent.getStringExtra("data");
        }
        bridge = key == null ? null : SdkActivityImpManager.get(key);
        if (bridge == null) {
            super.finish();
            return;
        }
        bridge.attachActivity(this, getResources());
        bridge.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (bridge != null) {
            bridge.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (bridge != null) {
            bridge.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bridge != null) {
            bridge.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bridge != null) {
            bridge.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bridge != null) {
            bridge.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bridge != null) {
            bridge.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (bridge != null) {
            bridge.onNewIntent(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (bridge != null) {
            bridge.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (bridge != null) {
            bridge.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (bridge != null) {
            bridge.onUserLeaveHint();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bridge != null) {
            bridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (bridge != null && bridge.onTouchEvent(event)) || super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (bridge != null && bridge.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (bridge == null || !bridge.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (bridge != null) {
            bridge.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bridge != null) {
            bridge.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bridge != null) {
            bridge.onDetachedFromWindow();
        }
    }

    @Override
    public void finish() {
        if (bridge != null) {
            bridge.finish();
        }
        super.finish();
    }
}
