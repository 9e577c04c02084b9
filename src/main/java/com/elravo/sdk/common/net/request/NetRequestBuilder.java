package com.elravo.sdk.common.net.request;

import android.os.SystemClock;

import com.elravo.api.delegate.IRequest;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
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

    /** Sends a request its caller described (method, url, headers, body, timeouts, redirects). */
    public NetCall setRequest(IRequest request) {
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        if (request.getHeaders() != null) {
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if ("POST".equalsIgnoreCase(request.getMethod())) {
            builder.post(RequestBody.create(null, request.getBody() == null ? new byte[0] : request.getBody()));
        }
        NetRequest netRequest = new NetRequest(builder.build());
        if (request.getRequestData() != null) {
            netRequest.getRequestData().putAll(request.getRequestData());
        }
        NetCall call = new NetCall(netRequest);
        call.client = CLIENT.newBuilder().followRedirects(request.getFollowRedirects())
                .connectTimeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(request.getReadTimeout(), TimeUnit.MILLISECONDS).build();
        return call;
    }

    public static final class NetCall {
        private final NetRequest request;
        private OkHttpClient client = CLIENT;

        NetCall(NetRequest request) {
            this.request = request;
        }

        /** Sends the request; the answer comes to the callback on OkHttp's thread. */
        public void enqueue(final NetCallback callback) {
            request.getRequestData().put("key_start_time", SystemClock.uptimeMillis());
            client.newCall(request.getRequest()).enqueue(new Callback() {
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
