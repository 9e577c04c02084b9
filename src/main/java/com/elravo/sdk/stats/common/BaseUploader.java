package com.elravo.sdk.stats.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.common.net.request.NetCallback;
import com.elravo.sdk.common.net.request.NetErrorException;
import com.elravo.sdk.common.net.request.NetRequest;
import com.elravo.sdk.common.net.request.NetRequestBuilder;
import com.elravo.sdk.common.net.request.NetResponse;
import com.elravo.sdk.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Uploads saved stats files: the subclass picks the files and builds the request from their contents; the files
 * are deleted when the server accepted them and kept for the next flush otherwise.
 */
public abstract class BaseUploader {

    protected final AdEngine mAdContext;
    protected final StatsConfig statsConfig;
    private final AtomicBoolean uploading = new AtomicBoolean();

    protected BaseUploader(@NonNull AdEngine adContext, @NonNull StatsConfig statsConfig) {
        this.mAdContext = adContext;
        this.statsConfig = statsConfig;
    }

    protected abstract String getTag();

    @Nullable
    protected abstract NetRequest buildRequest(@NonNull List<String> contents, @NonNull AdEngine adContext);

    protected abstract List<File> filterFiles(@NonNull List<File> files);

    protected abstract boolean isSuccess(@NonNull NetResponse response);

    void upload(File[] dataFiles) {
        if (dataFiles.length == 0 || !uploading.compareAndSet(false, true)) {
            return;
        }
        final List<File> files = filterFiles(new ArrayList<>(Arrays.asList(dataFiles)));
        List<String> contents = new ArrayList<>();
        for (File file : files) {
            String content = FileUtil.readFile(file);
            if (content != null) {
                contents.add(content);
            }
        }
        NetRequest request = contents.isEmpty() ? null : buildRequest(contents, mAdContext);
        if (request == null) {
            uploading.set(false);
            return;
        }
        new NetRequestBuilder().newCall(request).enqueue(new NetCallback() {
            @Override
            public void onFailure(NetRequest req, NetErrorException exception) {
                RunLog.w(getTag(), "upload failed, files kept: %s", exception.getMessage());
                uploading.set(false);
            }

            @Override
            public void onResponse(NetResponse response) {
                if (isSuccess(response)) {
                    for (File file : files) {
                        FileUtil.delete(file);
                    }
                } else {
                    RunLog.w(getTag(), "upload refused (%d), files kept", response.getStatusCode());
                }
                uploading.set(false);
            }
        });
    }
}
