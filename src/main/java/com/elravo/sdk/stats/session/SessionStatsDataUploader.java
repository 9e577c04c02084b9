/*
 * Uploads stored session records by merging every cached JSON-array string into a single all_data
 * array and posting it to the configured upload URL. The base uploader calls filterFiles to choose
 * which cached files go into one upload, buildRequest to build the request from their contents,
 * and isSuccess to decide whether the upload finished. Limits and the URL come from the shared
 * StatsConfig.
 */
package com.elravo.sdk.stats.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.common.net.request.NetRequest;
import com.elravo.sdk.common.net.request.NetResponse;
import com.elravo.sdk.common.net.request.RequestFactory;
import com.elravo.sdk.stats.common.BaseUploader;
import com.elravo.sdk.stats.common.StatsConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionStatsDataUploader extends BaseUploader {


    /**
     * Package-private, so only code in this package, SessionStatsManager's createUploader here,
     * can construct it.
     */
    SessionStatsDataUploader(@NonNull AdEngine adContext, @NonNull StatsConfig uploadConfig) {
        super(adContext, uploadConfig);
    }

    /**
     * Each string is expected to hold a JSON array of session objects, the shape
     * SessionStatsManager.onSave writes. All arrays are flattened into one array in list order.
     * For example, two strings holding 2 and 3 sessions produce one all_data array of 5.
     */
    @Override
    @Nullable
    protected NetRequest buildRequest(@NonNull List<String> jsonList, @NonNull AdEngine adContext) {
        JSONObject jsonObject = new JSONObject();

        JSONArray rootJsonArray = new JSONArray();
        for (String json : jsonList) {
            JSONArray jsonArray = null;
            try {
                // A string that does not parse as an array is logged and skipped, and the
                // remaining strings are still merged.
                jsonArray = new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = null;
                    try {
                        // Elements that are not JSON objects are skipped individually, so one bad
                        // entry does not drop the rest of its array.
                        obj = jsonArray.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (obj != null) {
                        rootJsonArray.put(obj);
                    }
                }
            }
        }

        try {
            // Uses the literal all_data, the same string as ParamKey.ALL_DATA.
            jsonObject.put("all_data", rootJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestFactory.create(mAdContext, jsonObject, statsConfig.getUploadUrl());
    }

    /**
     * Keeps files in the given order and skips empty files. The check happens before a file is
     * added, so the total can pass the limit by up to one file. For example, with a limit of 2048
     * and files of 1500, 1000, 0 and 800 bytes: the first two are taken (1500 < 2048, then the
     * total is 2500), the empty file is skipped, and the 800-byte file is skipped because 2500 >=
     * 2048.
     */
    @Override
    protected List<File> filterFiles(@NonNull List<File> cachedFiles) {
        long maxLength = statsConfig.getUploadMaxLength();
        List<File> availableFile = new ArrayList<>();
        long passedLength = 0L;
        for (File eachFile : cachedFiles) {
            if (passedLength < maxLength && eachFile.length() > 0) {
                availableFile.add(eachFile);
                passedLength += eachFile.length();
            }
        }
        return availableFile;
    }

    /**
     * Any other status, including other 2xx codes, returns false.
     */
    @Override
    protected boolean isSuccess(@NonNull NetResponse netResponse) {
        // 200 和 400 都视为上传完成
        return netResponse.getStatusCode() == 200 || netResponse.getStatusCode() == 400;
    }

    @Override
    protected String getTag() {
        return "SessionStatsDataUploader";
    }
}
