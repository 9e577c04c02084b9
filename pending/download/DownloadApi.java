package download;

import i7.w_2;
import i7.y_2;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public interface DownloadApi {
    @i7.f_2
    @w_2
    Observable<ResponseBody> downloadFile(@y_2 String fileUrl);
}
