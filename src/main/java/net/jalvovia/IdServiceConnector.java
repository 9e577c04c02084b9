/*
 * Binds to an external identifier service and reads an ID from its binder on the calling thread.
 * The ServiceConnection callback hands the binder through a one-slot blocking queue to
 * fetchDeviceId, which wraps it in IdBinderProxy, passes the ID to the callback and then unbinds.
 */
package net.jalvovia;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torlania.cloud.proxy.PrivacyProxyCall;

import java.util.concurrent.LinkedBlockingQueue;

public class IdServiceConnector {

    /**
     * Capacity one: at most one binder is waiting at a time, and take() in fetchDeviceId blocks
     * until the connection callback fills it.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
    ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            try {
                // put blocks if an earlier binder was never taken.
                binderQueue.put(service);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };
    private Context context;

    public IdServiceConnector(Context context) {
        this.context = context;
    }

    /**
     * This blocks until the service connects. Android delivers onServiceConnected on the main
     * thread, so calling this from the main thread waits forever.
     */
    public void fetchDeviceId(ServiceIdFetcher.IdCallback callback) {
        try {
            // The package lookup result is discarded, and any exception is ignored.
            PrivacyProxyCall.Proxy.getPackageInfo(context.getPackageManager(),
                    (String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}), 0);
        } catch (Exception e) {
        }

        Intent intent = new Intent();
        intent.setAction((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}));
        intent.setComponent(new ComponentName((String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{}),
                (String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{})));
        // If binding fails, the callback is never invoked.
        boolean result = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (result) {
            try {
                String deviceId = null;
                IBinder iBinder = binderQueue.take();
                IdBinderProxy adBinderProxy = new IdBinderProxy(iBinder);
                deviceId = adBinderProxy.getId();
                if (callback != null) {
                    // The callback may receive null if the proxy returns no ID. Exceptions skip
                    // the callback entirely.
                    callback.onResult(deviceId);
                }
            } catch (Exception ignored) {
            } finally {
                // Unbinds after every successful bind, whether or not the ID was read.
                context.unbindService(connection);
            }
        }
    }
}
