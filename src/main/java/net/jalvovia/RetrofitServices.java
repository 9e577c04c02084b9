package net.jalvovia;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;

import java.util.List;

/** The TTNet service interfaces the SDK sends its requests through. */
public final class RetrofitServices {

    private RetrofitServices() {
    }

    public interface RetrofitApi {
        @POST
        Call<TypedInput> post(@Url String url, @HeaderList List<Header> headers, @Body TypedByteArray body);

        @GET
        Call<TypedInput> get(@Url String url, @HeaderList List<Header> headers);
    }
}
