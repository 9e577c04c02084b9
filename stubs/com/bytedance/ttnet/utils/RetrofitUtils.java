// Stand-in for ByteDance TTNet's com.bytedance.ttnet.utils.RetrofitUtils (not served by any registry).
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** Hands out the TTNet Retrofit; requests carry their full URL, so one client serves every host. */
public final class RetrofitUtils {
    private static final Retrofit RETROFIT = new Retrofit(new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build());

    private RetrofitUtils() {
    }

    public static Retrofit getSsRetrofit(String url) {
        return RETROFIT;
    }
}
