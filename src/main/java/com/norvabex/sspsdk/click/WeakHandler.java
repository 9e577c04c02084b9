/*
 * A Handler that forwards messages to a listener it holds weakly. Once the listener is collected,
 * messages are silently dropped.
 */
package com.norvabex.sspsdk.click;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    /**
     * A raw WeakReference; the listener type is restored by the cast in handleMessage.
     */
    private final WeakReference listenerRef;

    public WeakHandler(Looper looper, WeakHandler.MessageListener listener) {
        super(looper);
        listenerRef = new WeakReference(listener);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        WeakHandler.MessageListener listener = (WeakHandler.MessageListener) listenerRef.get();
        if (listener != null && message != null) {
            listener.onMessage(message);
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}
