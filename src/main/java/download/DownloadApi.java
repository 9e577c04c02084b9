/*
 * Retrofit endpoint that issues a GET to whatever URL is passed and streams the response body
 * instead of buffering all of it in memory.
 */
package download;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public interface DownloadApi {
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
