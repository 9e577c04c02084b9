package net.jalvovia;

import android.os.SystemClock;
import android.util.Log;

/** Traces the SDK's HTTP requests: url, time taken, the server's log id header and the result code. */
public final class RequestMonitor {

    private static final String TAG = "RequestMonitor";

    private RequestMonitor() {
    }

    public static final class RequestTrace {
        private String url;
        private long startTime;

        public void start(String url) {
            this.url = url;
            this.startTime = SystemClock.elapsedRealtime();
        }

        public void onResponse(String logId, int httpCode) {
            Log.d(TAG, "ok " + httpCode + " " + url + " " + elapsed() + "ms logid=" + logId);
        }

        public void onFailure(String logId, int httpCode) {
            Log.w(TAG, "failed " + httpCode + " " + url + " " + elapsed() + "ms logid=" + logId);
        }

        private long elapsed() {
            return startTime == 0 ? -1 : SystemClock.elapsedRealtime() - startTime;
        }
    }
}
