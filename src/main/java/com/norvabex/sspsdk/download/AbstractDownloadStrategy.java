/*
 * Base for the download strategies that DownloadUtils.download tries in turn. Each subclass
 * supplies process, which turns a request into a Result2 whose ok flag says whether it can handle
 * the request, and launch, which acts on that result. canProcess joins the two: on ok it tags the
 * request with the strategy type, adds or refreshes the request's record in AdRecordStore keyed by
 * package name, reports a download event when the record is new or was at state 0 or 5, then
 * launches and recycles the request.
 */
package com.norvabex.sspsdk.download;

import android.content.Context;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.tracking.AdEventDispatcher;
import com.norvabex.sspsdk.util.AppContext;

import java.util.HashMap;

abstract class AbstractDownloadStrategy implements DownloadInterceptor {
    protected AbstractDownloadStrategy(int type) {
        this.type = type;
    }

    /**
     * Taken from AppContext when the strategy is built; DownloadUtils only builds strategies while
     * that context is non-null.
     */
    protected Context context = AppContext.getContext();

    protected int type;

    @Override
    public boolean canProcess(@NonNull DownloadRequest request) {
        Result2 result = process(request);
        if (!result.ok) {
            // False lets DownloadUtils.download go on to the next strategy in its set, with
            // nothing stored or reported.
            return false;
        } else {
            request.setType(type);
            int downloadApkType = type;
            DownloadRequest sameDownloadRequest = AdRecordStore.getInstance(context).get(request.getPackageName());
            HashMap<ExtraKey, Object> extras = new HashMap<>();
            if (sameDownloadRequest == null) {
                // Report the download event for a new record.
                extras.put(ExtraKey.KEY_DOWNLOAD_TYPE, downloadApkType);
                AdRecordStore.getInstance(context).add(request);
                AdEventDispatcher.getInstance().reportDownloadEvent(request.getId(), request.getTrackingInfo(), AdEventType.AD_EVENT_DOWNLOAD, extras);
            } else {
                // 1. A stored record in state 0 or 5 is reset and the download event is reported again.
                if (sameDownloadRequest.getDownloadState() == 0 || sameDownloadRequest.getDownloadState() == 5) {
                    sameDownloadRequest.setDownloadState(9);
                    AdRecordStore.getInstance(context).update(sameDownloadRequest);

                    AdEventDispatcher.getInstance().reportDownloadEvent(request.getId(), request.getTrackingInfo(), AdEventType.AD_EVENT_DOWNLOAD, extras);
                }
                // 2. Otherwise keep the stored download type in sync with this request.
                else {
                    if (sameDownloadRequest.getType() != request.getType()) {
                        sameDownloadRequest.setType(request.getType());
                        AdRecordStore.getInstance(context).update(sameDownloadRequest);
                    }
                }
            }

            // The request is recycled whether or not launch succeeds, and the launch result
            // becomes the answer of canProcess.
            boolean launched = launch(result);
            request.recycle();
            return launched;
        }
    }
}
