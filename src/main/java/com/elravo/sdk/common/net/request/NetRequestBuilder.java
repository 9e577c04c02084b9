package com.elravo.sdk.common.net.request;

import android.os.SystemClock;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Sends the SDK's requests over OkHttp. */
public class NetRequestBuilder {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public NetCall newCall(NetRequest request) {
        return new NetCall(request);
    }

    public static final class NetCall {
        private final NetRequest request;

        NetCall(NetRequest request) {
            this.request = request;
        }

        /** Sends the request; the answer comes to the callback on OkHttp's thread. */
        public void enqueue(final NetCallback callback) {
            request.getRequestData().put("key_start_time", SystemClock.uptimeMillis());
            CLIENT.newCall(request.getRequest()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(request, new NetErrorException(-1, e.getMessage(), e));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String body;
                    try (ResponseBody responseBody = response.body()) {
                        body = responseBody == null ? null : responseBody.string();
                    } catch (IOException e) {
                        callback.onFailure(request, new NetErrorException(response.code(), e.getMessage(), e));
                        return;
                    }
                    callback.onResponse(new NetResponse(request, response.code(), body));
                }
            });
        }
    }
}
