package com.norvabex.sspsdk.download;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The stored download records, one per app package.
 */
public class AdRecordStore {
    private static volatile AdRecordStore instance;

    private final Context context;
    private final SharedPreferences prefs;

    private AdRecordStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("qy_ssp_download_records", Context.MODE_PRIVATE);
    }

    public static AdRecordStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            synchronized (AdRecordStore.class) {
                if (instance == null || instance.context != app) {
                    instance = new AdRecordStore(app);
                }
            }
        }
        return instance;
    }

    public DownloadRequest query(String packageName) {
        String json = packageName == null ? null : prefs.getString(packageName, null);
        if (json == null) {
            return null;
        }
        try {
            return DownloadRequest.fromJson(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    public void insert(DownloadRequest request) {
        if (request.getPackageName() != null) {
            prefs.edit().putString(request.getPackageName(), request.toJson().toString()).apply();
        }
    }

    /** Replaces the stored record of the request's package, when there is one. */
    public void update(DownloadRequest request) {
        if (query(request.getPackageName()) != null) {
            insert(request);
        }
    }
}
