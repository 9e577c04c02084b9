package net.jalvovia;

import android.content.Context;

/** Fetches the device id from the OEM id service on a worker thread (binding waits for the connection). */
public class ServiceIdFetcher {

    public interface IdCallback {
        void onResult(String id);
    }

    private final IdCallback callback;

    public ServiceIdFetcher(IdCallback callback) {
        this.callback = callback;
    }

    public void fetch(final Context context) {
        final IdServiceConnector connector = new IdServiceConnector(context.getApplicationContext());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                connector.fetchDeviceId(callback);
            }
        }, "ServiceIdFetcher");
        worker.setDaemon(true);
        worker.start();
    }
}
