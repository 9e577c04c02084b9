package app.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter factory that also records the request's host and path on the current thread,
 * so API errors can carry it.
 */
public final class GsonConverterFactory extends Converter.Factory {
  private RequestUrlInterceptor urlInterceptor;
  /**
   * Set by the interceptor and read during response conversion. It matches the right request only
   * when both run on the same thread.
   */
  private final ThreadLocal<String> lastHostPath = new ThreadLocal<>();

  /**
   * Create an instance using a default {@link Gson} instance for conversion. Encoding to JSON and
   * decoding from JSON (when no charset is specified by a header) will use UTF-8.
   */
  public static GsonConverterFactory createDefault() {
    return create(new Gson());
  }

  /**
   * Create an instance using {@code gson} for conversion. Encoding to JSON and
   * decoding from JSON (when no charset is specified by a header) will use UTF-8.
   */
  public static GsonConverterFactory create(Gson gson) {
    Objects.requireNonNull(gson, "gson == null");
    return new GsonConverterFactory(gson);
  }

  private final Gson gson;

  private GsonConverterFactory(Gson gson) {
    this.gson = gson;
    urlInterceptor = new RequestUrlInterceptor();
  }

  /**
   * This interceptor must be added to the OkHttpClient. Otherwise the response converter gets
   * null, or a value left by an earlier request on that thread.
   */
  public RequestUrlInterceptor getInterceptor() {
    return urlInterceptor;
  }

  @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }

  @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new Converter<ResponseBody, Object>() {
      @Override public Object convert(ResponseBody value) throws IOException {
        // A new converter is built per response, so it reads the url recorded for this thread at
        // conversion time.
        return new GsonResponseBodyConverter<>(gson, adapter, lastHostPath.get()).convert(value);
      }
    };
  }

  public class RequestUrlInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
      okhttp3.Request request = chain.request();
      URL url = new URL(request.url().toString());
      // For example, host a.b with path /v1/user gives "a.b/v1/user". Scheme, port and query are
      // dropped.
      lastHostPath.set(url.getHost() + url.getPath());
      return chain.proceed(request);
    }
  }
}
