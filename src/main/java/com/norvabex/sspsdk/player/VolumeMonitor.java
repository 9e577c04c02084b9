/*
 * Wraps one dynamically registered BroadcastReceiver that forwards system volume changes and
 * connectivity changes to an optional VolumeListener and ConnectivityListener. The listeners must
 * be set before register, because the intent filter is built from whichever of them is present at
 * that moment. unregister drops both listeners, so they must be set again before registering anew.
 * The receiver holds the monitor only weakly and ignores broadcasts once the monitor has been
 * collected.
 */
package com.norvabex.sspsdk.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.norvabex.sspsdk.config.DeviceInfo;

import java.lang.ref.WeakReference;

/**
 * 监听:
 * VOLUME 变化
 * 网络类型变化
 */
public class VolumeMonitor {

    public interface VolumeListener {
        void onVolumeChanged(float volume);
    }

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isWifiConnected);
    }

    private Context context;
    private VolumeReceiver receiver;

    private VolumeListener volumeListener;
    private ConnectivityListener connectivityListener;

    private boolean registered = false;

    /**
     * Static, so all monitors share the manager from the most recent constructor call.
     */
    private static AudioManager audioManager;

    private static class VolumeReceiver extends BroadcastReceiver{
        /**
         * Weak so the registered receiver does not keep the monitor and its listeners alive.
         */
        private WeakReference<VolumeMonitor> monitor;

        public VolumeReceiver(VolumeMonitor volumeMonitor) {
            monitor = new WeakReference<>(volumeMonitor);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                VolumeMonitor volumeMonitor = monitor.get();
                if (volumeMonitor == null) {
                    return;
                }
                VolumeListener volumeListener = volumeMonitor.getVolumeListener();
                if (volumeListener != null) {
                    volumeListener.onVolumeChanged(volumeMonitor.getVolume());
                }
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                VolumeMonitor volumeMonitor = monitor.get();
                if (volumeMonitor == null) {
                    return;
                }
                ConnectivityListener connectivityListener = volumeMonitor.getConnectivityListener();
                if (connectivityListener != null) {
                    // Reports the current Wi-Fi state read from DeviceInfo rather than anything
                    // carried in the intent.
                    connectivityListener.onConnectivityChanged(DeviceInfo.isWifi());
                }
            }
        }
    }

    public VolumeMonitor(Context context) {
        this.context = context.getApplicationContext();
        audioManager = (AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns the raw STREAM_MUSIC volume index, not a fraction, or -1 when no audio manager is
     * available.
     */
    public float getVolume() {
        if (audioManager != null ) {
            return (float) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        } else {
            return -1f;
        }
    }

    public ConnectivityListener getConnectivityListener() {
        return connectivityListener;
    }

    public VolumeListener getVolumeListener() {
        return volumeListener;
    }

    /**
     * Calls made while registered are ignored. A failure in registerReceiver is swallowed, and the
     * monitor is still marked registered.
     */
    public void register() {
        if (!registered) {
            receiver = new VolumeReceiver(this);
            IntentFilter filter = new IntentFilter();
            if (volumeListener != null) {
                filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            }
            if (connectivityListener != null) {
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            }
            try {
                context.registerReceiver(receiver, filter);
            } catch (Exception e) {
            }
            registered = true;
        }
    }

    /**
     * If unregisterReceiver throws, the listeners are kept and the monitor stays marked
     * registered.
     */
    public void unregister() {
        if (registered) {
            try {
                context.unregisterReceiver(receiver);
                volumeListener = null;
                connectivityListener = null;
                registered = false;
            } catch (Exception e) {
            }
        }
    }

    public void setVolumeListener(VolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public void setConnectivityListener(ConnectivityListener connectivityListener) {
        this.connectivityListener = connectivityListener;
    }
}
