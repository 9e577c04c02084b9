/*
 * Contract for handlers that may take over a download request: canProcess checks whether one
 * applies, process turns the request into a Result2 holding the file or an error, and launch acts
 * on that result.
 */
package com.norvabex.sspsdk.download;

import androidx.annotation.NonNull;

public interface DownloadInterceptor {
    /**
     *
     * 判断是否可以拦截请求
     *
     * @return {@code true} 表示可以处理当前request；{@code false} 反之
     */
    boolean canProcess(@NonNull DownloadRequest request) throws IllegalStateException;

    @NonNull
    Result2 process(DownloadRequest request);

    boolean launch(Result2 result);

    class Result2 {
        public String url;
        public String filePath;
        public String mimeType;
        public boolean ok;
        public String error;
    }
}
