/*
 * Converts a response body to the target type after first checking it against the shared
 * BaseResponse envelope. The body is read once into a string and parsed as BaseResponse. An
 * unsuccessful envelope becomes an ApiException carrying its code, message and url. Otherwise the
 * same string is parsed again with the target type's adapter.
 */
package app.net.gson;

import com.android.base.helper.Logger;
import com.android.base.net.BaseResponse;
import com.android.base.net.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import java.nio.charset.StandardCharsets;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private String url;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, String url) {
        this.gson = gson;
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Reads the whole body once, because the stream cannot be read twice. Both parses below
        // work from this string.
        String response = value.string();
        try {
            BaseResponse httpResp = gson.fromJson(response, BaseResponse.class);
            Logger.log("网络框架==" + httpResp.toString());
            if (!httpResp.isSuccess()) {
                Logger.log("网络框架2==" + httpResp.toString());
                throw new ApiException(httpResp.code, httpResp.message , url);
            }
        } catch (JsonSyntaxException e) {
            Logger.log("网络框架3==" + e.toString());
            // 直接解析异常数据
        }

        MediaType contentType = value.contentType();
        // Takes the charset from the Content-Type header, falling back to UTF-8 when the header or
        // its charset is missing.
        Charset charset = contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        InputStream inputStream = new ByteArrayInputStream(response.getBytes());
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
