/*
 * Reads and writes negative-feedback JSON files and keeps parsed files in a static map keyed by
 * root plus file name. loadJson fills the map on the first read of a path. saveJson writes the
 * file and evicts that path's entry, so the next load reads the disk again. The log helpers print
 * only while debugEnabled is true; buildAdMd5 and toJsonArray are standalone helpers.
 */
package com.elravo.sdk.business.negative;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.HashUtil;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.util.FileUtil;
import com.elravo.sdk.util.LogUtil;
import com.elravo.sdk.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负面反馈服务工具类，主要负责负面反馈json文件的读取和写入以及日志输出。
 */
public class NegativeFileStorage {
    /**
     * Entries can be null: a missing, empty or unparsable file is cached as null and returned as
     * null until saveJson evicts that path.
     */
    private static HashMap<String, JSONObject> jsonCache = new HashMap<>();
    private static boolean debugEnabled = false;

    /**
     * 打开debug开关后的日志输出
     */
    public static void logNegative(@Nullable String msg) {
        // While debugEnabled is false, every message is dropped.
        if (!debugEnabled) {
            return;
        }
        if (StringUtil.isNotEmpty(msg)) {
            LogUtil.log("Noah-Negative", msg);
        }
    }

    /**
     * 打开debug开关后的日志输出,添加特定的前置tag.
     *
     * @param extraTag 该日志特有的tag
     */
    public static void logNegativeWithTag(@NonNull String extraTag, @Nullable String msg) {
        if (!debugEnabled) {
            return;
        }
        if (StringUtil.isNotEmpty(msg)) {
            LogUtil.log("Noah-Negative", extraTag + " " + msg);
        }
    }

    /**
     * 保存json
     */
    public static void saveJson(@NonNull JSONObject json, @NonNull String fileName, @NonNull String filePathRoot) {
        String jsonString = json.toString();
        // Nothing is written when the serialized object is empty.
        if (!StringUtil.isNotEmpty(jsonString)) {
            return;
        }
        File file = new File(filePathRoot, fileName);
        // Missing parent directories and the file are created first. If createNewFile fails, the
        // error is only printed and the write is still attempted.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileUtil.writeFile(file, jsonString, false);
        String filePath = buildCachePath(fileName, filePathRoot);
        // Evicting the entry makes the next loadJson parse the new content instead of returning
        // the old object.
        if (jsonCache.containsKey(filePath)) {
            jsonCache.remove(filePath); //更新的时候，删除缓存的旧数据
        }
    }

    /**
     * 生成jsonArray
     */
    @NonNull
    public static JSONArray toJsonArray(@Nullable List<Integer> intList) {
        JSONArray jsonArray = new JSONArray();
        // Null or empty input yields an empty array, never null.
        if (intList == null || intList.size() == 0) {
            return jsonArray;
        }
        for (Integer i : intList) {
            jsonArray.put(i);
        }
        return jsonArray;
    }

    /**
     * 读取负面反馈配置文件 如果缓存内存存在直接从缓存中取
     */
    @Nullable
    public static JSONObject loadJson(@NonNull String fileName, @NonNull String filePathRoot) {
        String filePath = buildCachePath(fileName, filePathRoot);
        // Uses containsKey rather than a null check, so a cached null is returned without reading
        // the file again.
        if (jsonCache.containsKey(filePath)) {
            return jsonCache.get(filePath);
        }
        JSONObject json = null;
        File file = new File(filePathRoot, fileName);
        if (file.exists()) {
            String jsonString = FileUtil.readFile(file);
            if (StringUtil.isNotEmpty(jsonString)) {
                try {
                    json = new JSONObject(jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        jsonCache.put(filePath, json);
        return json;
    }

    /**
     * 构建adMd5
     */
    @Nullable
    public static String buildAdMd5(@NonNull BaseAdAdapter adapter) {
        String adMd5 = null;
        String title = adapter.getAdData().getTitle();
        if (TextUtils.isEmpty(title)) {
            return adMd5;
        }
        String content = adapter.getAdData().getDescription();
        if (TextUtils.isEmpty(content)) {
            return adMd5;
        }
        // Both title and description must be non-empty, otherwise the method returns null. A title
        // "A" and description "B" are hashed as the string "AB".
        adMd5 = HashUtil.getMD5(title + content);
        return adMd5;
    }

    /**
     * 根据信息构建缓存的路径，方便Map缓存使用
     */
    private static String buildCachePath(@NonNull String fileName, @NonNull String filePathRoot) {
        // Plain concatenation with no separator added: root "/data/neg/" and "cfg.json" give
        // "/data/neg/cfg.json". saveJson and loadJson both build keys here, which lets the
        // eviction in saveJson find the entry.
        return filePathRoot + fileName;
    }
}
