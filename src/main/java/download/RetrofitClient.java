/*
 * Lazily created singleton holding one OkHttpClient and one Retrofit built on it; create turns API
 * interfaces such as DownloadApi into callable implementations.
 */
package download;

import com.android.base.net.ApiConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {

    private static RetrofitClient instance;
    private Retrofit retrofit;
    private OkHttpClient httpClient;

    /**
     * Order matters: initRetrofit reads httpClient, which initClient must set first.
     */
    private RetrofitClient() {
        this.initClient();
        this.initRetrofit();
    }

    /**
     * First call builds the client under the class lock; later calls return the same instance.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * 创建OkHttpClient
     */
    private void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20L, TimeUnit.SECONDS);
        // The read timeout applies to each wait for data, not to the whole transfer, so a long
        // download continues while bytes keep arriving.
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);
        httpClient = builder.build();
    }

    /**
     * 初始化Retrofit
     */
    private void initRetrofit() {
        // Retrofit requires a base URL even though DownloadApi passes full URLs via @Url, which
        // override it when absolute; no converter factory is needed because ResponseBody is
        // handled built in.
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }
}
