/*
 * Uploads stored stats files. filterFiles picks at most one non-empty file, buildRequest sends
 * that file's path through RequestFactory to a signed URL, and isSuccess accepts a response only
 * if it is successful and its body starts with "retcode=0". The URL is signed by buildUploadUrl:
 * it hashes the user id, uses the current time as the version, and derives a check value from a
 * hash of the app id, that user hash, the version and the salt.
 */
package com.elravo.sdk.stats.analytics;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.common.net.request.NetRequest;
import com.elravo.sdk.common.net.request.NetResponse;
import com.elravo.sdk.common.net.request.RequestFactory;
import com.elravo.sdk.stats.common.BaseUploader;
import com.elravo.sdk.stats.common.StatsConfig;
import com.elravo.sdk.util.CryptoUtil;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.UserUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 核心数据上传
 *
 */
public class StatsDataUploader extends BaseUploader {

    /**
     * Filled in order: app id, hashed uuid, timestamp, check value.
     */
    private static final String UPLOAD_URL_FORMAT = "?zip=gzip&app=%s&uuid=%s&vno=%s&chk=%s";

    private static final String CHECK_SALT = "YOUR_CHECK_SALT";
    private static final String APP_ID = "YOUR_APP_ID";

    public StatsDataUploader(@NonNull AdEngine adContext, @NonNull StatsConfig statsConfig) {
        super(adContext, statsConfig);
    }

    @Override
    protected String getTag() {
        return "WaStatsDataUploader";
    }

    @Nullable
    @Override
    protected NetRequest buildRequest(@NonNull List<String> filePaths, @NonNull AdEngine adContext) {
        // With no files there is no request, and null is returned.
        if (filePaths.isEmpty()) {
            return null;
        }
        // Only the first path is used, which matches filterFiles handing over at most one file.
        return RequestFactory.create(filePaths.get(0), buildUploadUrl(), adContext);
    }

    protected String buildUploadUrl() {
        String uploadUrl = statsConfig.getUploadUrl();
        // A null or empty configured URL falls back to the default endpoint.
        if (TextUtils.isEmpty(uploadUrl)) {
            uploadUrl = "https://sdk-log.example/sdk_log";
        }
        String uuid = mAdContext.getCommonParamsModel().getParam("utdid");
        // If the common params have no utdid, the user id from UserUtil is used in its place.
        if (StringUtil.isEmpty(uuid)) {
            uuid = UserUtil.getUserId();
        }
        uuid = CryptoUtil.hash(uuid);
        // Because the timestamp changes between calls, each call produces a different vno and
        // check.
        String vno = String.valueOf(System.currentTimeMillis());
        // Keeps the hash from index 24 to the end, so the hash output must be longer than 24
        // characters or substring throws.
        String check = CryptoUtil.hash(APP_ID + uuid + vno + CHECK_SALT).substring(24);
        return String.format(uploadUrl + UPLOAD_URL_FORMAT, APP_ID, uuid, vno, check);
    }

    @Override
    protected List<File> filterFiles(@NonNull List<File> files) {
        List<File> retList = new ArrayList<>();
        if (files.isEmpty()) {
            return retList;
        }
        // Scans in the given order and stops at the first non-empty file. For [empty, a, b] the
        // result is [a].
        for (File file : files) {
            if (file.length() > 0) {
                retList.add(file);
                break; // 每次只取一个非空文件进行上报
            }
        }
        return retList;
    }

    @Override
    protected boolean isSuccess(@NonNull NetResponse response) {
        if (!response.isSuccessful()) {
            return false;
        }
        String res;
        try {
            // A body that cannot be read counts as a failed upload.
            res = response.getBody().readString();
        } catch (IOException ignored) {
            return false;
        }
        // A body of "retcode=0..." succeeds; "retcode=1" or an empty body fails.
        boolean ret = !StringUtil.isEmpty(res) && res.startsWith("retcode=0");
        return ret;
    }

}
