/*
 * Watches system broadcasts for a player. registerAction registers one receiver per action on the
 * application context, and unregisterAction removes it. A receiver turns a volume broadcast into
 * the music stream's volume and a connectivity broadcast into the Wi-Fi state. It then hands the
 * value to the listener, cast to MonitorEventHandler. Registering connectivity also reports the
 * current Wi-Fi state at once.
 */
package com.norvabex.sspsdk.player3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.norvabex.sspsdk.config.DeviceInfo;
import com.norvabex.sspsdk.util.AppContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

class VolumeMonitor {

    /**
     * Static and replaced by each new instance, so all monitors share the latest AudioManager.
     */
    private static AudioManager audioManager;
    private Listener listener;
    private final Map<String, BroadcastReceiver> receivers;

    public VolumeMonitor() {
        this.receivers = new HashMap<>();
        audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public Listener getListener() {
        return listener;
    }

    public float getVolume() {
        // Returns the stream's volume index, or -1 when no AudioManager was obtained.
        return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : -1f;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

    }

    /**
     * The entry is removed only after a successful unregister. A failure is ignored and leaves it
     * mapped.
     */
    public synchronized void unregisterAction(String action) {
        BroadcastReceiver receiver = receivers.get(action);
        if (receiver != null) {
            try {
                AppContext.getContext().unregisterReceiver(receiver);
                receivers.remove(action);
            } catch (Exception ignored) {

            }
        }
    }

    public void registerAction(String action) {
        // Fires before registration, even when the action is already registered, so each call
        // delivers the current state.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action) && listener != null) {
            ((MonitorEventHandler) listener).onMonitorEvent(action, DeviceInfo.isWifi());
        }
        synchronized (this) {
            BroadcastReceiver receiver = receivers.get(action);
            // One receiver per action, so repeated registrations are skipped. A failed
            // registration is not stored, so the next call retries.
            if (receiver == null) {
                receiver = new ActionReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction(action);
                try {
                    AppContext.getContext().registerReceiver(receiver, filter);
                    receivers.put(action, receiver);
                } catch (Exception ignored) {

                }
            }
        }
    }

    private static class ActionReceiver extends BroadcastReceiver {

        /**
         * Weak so that the receiver, held by the application context until unregistered, doesn't
         * keep the monitor alive. If the monitor has been collected, onReceive returns.
         */
        private final WeakReference<VolumeMonitor> monitor;

        public ActionReceiver(VolumeMonitor monitor) {
            this.monitor = new WeakReference<>(monitor);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            VolumeMonitor monitor = this.monitor.get();
            if (monitor == null) {
                return;
            }
            Listener listener = monitor.getListener();
            if (listener == null) {
                return;
            }
            Object arg;
            String action = intent.getAction();
            if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                arg = monitor.getVolume();
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                arg = DeviceInfo.isWifi();
            } else {
                return;
            }
            ((MonitorEventHandler) listener).onMonitorEvent(action, arg);
        }
    }
}
