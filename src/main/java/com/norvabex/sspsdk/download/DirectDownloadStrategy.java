/*
 * Last strategy in the chain, and the one built for any type that DownloadUtils does not map:
 * canProcess skips the base class's check and bookkeeping, tags the request with its type, passes
 * it to DownloadController.startDownload and returns true whatever that call returns.
 */
package com.norvabex.sspsdk.download;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.e.install.DownloadController;

public class DirectDownloadStrategy extends AbstractDownloadStrategy {
    protected DirectDownloadStrategy(int type) {
        super(type);
    }

    @Override
    @NonNull
    public Result2 process(DownloadRequest request) {
        return new Result2();
    }

    @Override
    public boolean canProcess(@NonNull DownloadRequest request) {
        boolean isOK;

        request.setType(this.type);
        DownloadController.getInstance().startDownload(request);

        isOK = true;
        return isOK;
    }

    @Override
    public boolean launch(Result2 result2) {
        return true;
    }
}
