/*
 * Singleton that runs HTTP requests on worker pools and reports each outcome to a ResultListener.
 * fetch posts multipart data once on the common scheduler. enqueueRequest and enqueueCommonRequest
 * hand an HttpRequest to executeRequest on the tracking or common scheduler. executeRequest
 * retries with a fresh connection and its own timeout for each attempt. Every outcome reaches the
 * listener through notifyCallback, which keeps listener exceptions away from the workers.
 */
package com.norvabex.sspsdk.http;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.feedback.FeedbackReporter;
import com.norvabex.sspsdk.scheduler.ThreadPools;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;

/**
 * Implement of HTTP interface.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HttpClient {

    private static volatile HttpClient instance;
    /**
     * Default per-attempt timeouts in milliseconds, giving two attempts of 10000 each when a
     * request supplies none.
     */
    private final static int[] timeouts;

    static {
        timeouts = new int[]{10000, 10000};
    }
    private HttpClient() {

    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }

        return instance;
    }

    /**
     * @param type 1代表请求成功，2代表请求失败
     */
    private static void notifyCallback(int type, ResultListener listener, String s, long l, int statusCode, int timeout) {

        // Type 1 calls onSuccess with s, and any other type calls onStatus with statusCode. l goes
        // into retryCount and timeout into timeoutMs.
        try {
            if (listener != null) {
                ResultListener.ResultInfo resultInfo = new ResultListener.ResultInfo();
                resultInfo.retryCount = (int) l;
                resultInfo.timeoutMs = timeout;
                if (type == 1) {
                    listener.onSuccess(s, resultInfo);
                } else {
                    listener.onStatus(statusCode, resultInfo);
                }
            }
        } catch (Throwable e) {
            Logger.error("ssp_HTTPServer", "callback: ", e);
        }
    }

    /**
     * Posts the multipart request on {@link ThreadPools#getCommonScheduler()}.
     *
     * @param url      interface address
     * @param requests requester information
     * @param listener call back
     */
    public void fetch(final String url, final MultipartParams requests, final ResultListener listener) {
        ThreadPools.getCommonScheduler().execute(new Runnable() {
            @Override
            public void run() {
                long l = System.currentTimeMillis();
                MultipartPoster multipartPoster = new MultipartPoster();
                String getResult = multipartPoster.post(url, requests);
                int responseCode = multipartPoster.responseCode;
                // Only 200 counts as success here. timeoutMs is always 1, and retryCount receives
                // the elapsed milliseconds.
                if (responseCode == 200) {
                    notifyCallback(1, listener, getResult, System.currentTimeMillis() - l, responseCode, 1);
                } else {
                    notifyCallback(2, listener, "", System.currentTimeMillis() - l, responseCode, 1);
                }

            }
        });
    }

    /**
     * Enqueues the request into ThreadPools.getTrackingScheduler().
     *
     * @param request the request that needs to be enqueued.
     */
    public void enqueueRequest(@NonNull final HttpRequest request) {
        ThreadPools.getTrackingScheduler().execute(new Runnable() {
            @Override
            public void run() {
                executeRequest(request);
            }
        });
    }

    /**
     * Enqueues the request into ThreadPools.getCommonScheduler().
     *
     * @param request the request that needs to be enqueued.
     */
    public void enqueueCommonRequest(@NonNull final HttpRequest request) {
        ThreadPools.getCommonScheduler().execute(new Runnable() {
            @Override
            public void run() {
                executeRequest(request);
            }
        });
    }

    private static void executeRequest(HttpRequest request) {
        try {
            String url = request.url;
            long l = System.currentTimeMillis();
            // request.timeout serves as the attempt index into the timeout list, and it is reset
            // so that a reused request starts at the first entry.
            request.timeout = 0;
            // acceptedCodes supplies the per-attempt timeouts, and a null or empty array falls
            // back to the defaults.
            int[] timeOutList = request.acceptedCodes;
            if (timeOutList == null || timeOutList.length == 0) {
                timeOutList = timeouts;
            }

            while (request.timeout < timeOutList.length) {
                long l1 = System.currentTimeMillis();
                {
                    String uriStr = request.url;
                    AbstractHttpConnection cnn = null;
                    // Each attempt builds a new connection object because each one opens its
                    // HttpURLConnection once, in its constructor.
                    if (uriStr.startsWith("https:")) {
                        cnn = new HttpsConnection(uriStr);
                    } else {
                        cnn = new PlainHttpConnection(uriStr);
                    }
                    String res = cnn.execute(request, timeOutList[request.timeout]);
                    int statusCode = cnn.statusCode;
                    long ll = System.currentTimeMillis() - l1;
                    // Every attempt is reported with its status and duration, failed attempts
                    // included.
                    FeedbackReporter.getInstance().report(request, statusCode, ll);
                    // 200 and 206 succeed. With isHeader set, the body goes through
                    // ViewUtils.truncate with the request tag and 20.
                    if (statusCode == 200 || statusCode == 206) {

                        String result = request.isHeader ? ViewUtils.truncate(res, request.tag, 20) : res;
                        notifyCallback(1, request.listener, result, ll, 0, request.timeout);
                        break;
                    }

                    // With the default list, attempt 0 times out (-4) and the index becomes 1.
                    // Attempt 1 then gets 500 and the index becomes 2, equal to the length, so
                    // onStatus(500) is sent with timeoutMs 2.
                    request.timeout++;
                    if (request.timeout == timeOutList.length) {
                        notifyCallback(2, request.listener, null, ll, statusCode, request.timeout);
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error("ssp_HTTPServer", "executeRequestInExecutor: ", e);
            // Any unexpected throwable ends the retries and reports status -1 with zero elapsed
            // time.
            notifyCallback(2, request.listener, null, 0, -1, request.timeout);
        }
    }
}
