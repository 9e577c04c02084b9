// Stand-in for ByteDance TTNet's com.bytedance.retrofit2.Retrofit (not served by any registry): runs the requests on OkHttp.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Turns an interface annotated with @GET/@POST, @Url, @HeaderList, @Body into calls of type Call&lt;TypedInput&gt;. */
public final class Retrofit {
    private final OkHttpClient client;

    public Retrofit(OkHttpClient client) {
        this.client = client;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> method.getDeclaringClass() == Object.class
                        ? method.invoke(this, args) : newCall(buildRequest(method, args)));
    }

    private Request buildRequest(Method method, Object[] args) {
        Request.Builder request = new Request.Builder();
        TypedByteArray body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Url) {
                    request.url((String) args[i]);
                } else if (annotation instanceof HeaderList && args[i] != null) {
                    for (Object item : (List<?>) args[i]) {
                        Header header = (Header) item;
                        // a header line needs a name: OkHttp rejects nameless ones, so they are not sent
                        if (header != null && header.getName() != null && !header.getName().isEmpty()) {
                            request.addHeader(header.getName(), header.getValue() == null ? "" : header.getValue());
                        }
                    }
                } else if (annotation instanceof Body) {
                    body = (TypedByteArray) args[i];
                }
            }
        }
        if (method.isAnnotationPresent(POST.class)) {
            byte[] bytes = body == null || body.getBytes() == null ? new byte[0] : body.getBytes();
            MediaType type = body == null || body.mimeType() == null ? null : MediaType.parse(body.mimeType());
            request.post(RequestBody.create(type, bytes));
        } else if (!method.isAnnotationPresent(GET.class)) {
            throw new IllegalArgumentException(method + " has no @GET or @POST");
        }
        return request.build();
    }

    private Call<TypedInput> newCall(Request request) {
        final okhttp3.Call call = client.newCall(request);
        return new Call<TypedInput>() {
            @Override
            public SsResponse<TypedInput> execute() throws Exception {
                Response response = call.execute();
                List<Header> headers = new ArrayList<>();
                for (int i = 0; i < response.headers().size(); i++) {
                    headers.add(new Header(response.headers().name(i), response.headers().value(i)));
                }
                final ResponseBody body = response.body();
                if (!response.isSuccessful()) {
                    response.close();
                    return new SsResponse<>(response.code(), headers, null);
                }
                return new SsResponse<TypedInput>(response.code(), headers, body::byteStream);
            }

            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }
}
