package com.norvabex.sspsdk.download;

/**
 * Description：下载状态
 */
public interface DownloadObserver {
    /**
     * 下载成功
     *
     * @param request 下载请求
     */
    void onSuccess(DownloadRequest2 request);

    /**
     * 下载失败
     *
     * @param request 下载请求
     */
    void onFailure(DownloadRequest2 request);
}
