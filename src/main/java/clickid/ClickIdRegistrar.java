/*
 * Waits for a broadcast whose action is derived from the app's package name through
 * EncryptionTools, to obtain a click id string. register installs at most one receiver, guarded by
 * the instance lock; when a non-empty "data" extra arrives, the receiver passes it to the
 * IClickIdReceiver tagged as coming from a sticky broadcast, removes that broadcast and
 * unregisters itself, so one delivery is consumed and later ones need a new register call.
 */
package clickid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ads.convert.IClickIdReceiver;
import com.bytedance.ads.convert.broadcast.common.EncryptionTools;

public class ClickIdRegistrar {

    private final Context context;

    private StickyBroadcastReceiver receiver;
    private final IClickIdReceiver clickIdListener;

    public ClickIdRegistrar(Context context, IClickIdReceiver clickIdListener) {
        // Holds the application context, so registration is not tied to the lifetime of whatever
        // context the caller passed in.
        this.context = context.getApplicationContext();
        this.clickIdListener = clickIdListener;
    }

    /**
     * Calling this twice is harmless: a live receiver makes the second call return early instead
     * of registering a duplicate.
     */
    public void register() {
        synchronized (this) {
            if (receiver != null) {
                return;
            }
            receiver = new StickyBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(EncryptionTools.encryptionAction(context.getPackageName()));
            context.registerReceiver(receiver, intentFilter);
        }
    }


    public void unregister() {
        synchronized (this) {
            // The null check lets unregister run repeatedly, since unregistering a receiver that
            // is no longer registered makes Android throw IllegalArgumentException.
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }

    /**
     * Inner (non-static) class so it can reach the registrar's listener, application context and
     * unregister.
     */
    class StickyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            Log.d("FFFEI:StickyBroadcastM", "onReceive: " + data);
            // A missing or empty extra is ignored and the receiver stays registered, waiting for a
            // later broadcast.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            // The payload goes to the listener before the sticky broadcast is removed, so removal
            // cannot lose it.
            clickIdListener.a(IClickIdReceiver.ClickIdFrom.StickyBroadcast, data);
            ClickIdRegistrar.this.context.removeStickyBroadcast(intent);
            // Unregistering from inside onReceive goes through the same lock, so a later register
            // creates a fresh receiver.
            unregister();
        }
    }
}
