package com.norvabex.sspsdk.download;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stored download records, one per download id; found by id or by the app's package name.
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

    /** The record of the id, else the record of that package name. */
    public synchronized DownloadRequest find(String key) {
        if (key == null) {
            return null;
        }
        DownloadRequest byId = read(prefs.getString(key, null));
        if (byId != null) {
            return byId;
        }
        for (DownloadRequest r : getAll()) {
            if (key.equals(r.getPackageName())) {
                return r;
            }
        }
        return null;
    }

    public DownloadRequest get(String key) {
        return find(key);
    }

    public DownloadRequest query(String key) {
        return find(key);
    }

    public synchronized List<DownloadRequest> getAll() {
        List<DownloadRequest> all = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            DownloadRequest r = read(String.valueOf(entry.getValue()));
            if (r != null) {
                all.add(r);
            }
        }
        return all;
    }

    public synchronized void add(DownloadRequest request) {
        if (request.getId() != null) {
            prefs.edit().putString(request.getId(), request.toJson().toString()).commit();
        }
    }

    public void insert(DownloadRequest request) {
        add(request);
    }

    /**
     * Replaces the stored record of the request's id, when there is one; a request that names only
     * the app's package gives the record of that package its tunnel data.
     */
    public synchronized void update(DownloadRequest request) {
        if (request.getId() != null && prefs.contains(request.getId())) {
            add(request);
        } else if (request.getId() == null) {
            DownloadRequest stored = find(request.getPackageName());
            if (stored != null) {
                stored.setTunnelData(request.getTrackingInfo());
                add(stored);
            }
        }
    }

    public synchronized void remove(String id) {
        if (id != null) {
            prefs.edit().remove(id).commit();
        }
    }

    private static DownloadRequest read(String json) {
        if (json == null) {
            return null;
        }
        try {
            return DownloadRequest.fromJson(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }
}
