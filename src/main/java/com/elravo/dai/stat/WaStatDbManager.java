package com.elravo.dai.stat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.common.model.BaseStatEvent;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.util.StringUtil;

import java.util.List;

/**
 * The DAI stat table: the stats events the server config picks (`dai_stat_db_config`: {expire_day, filters}) are
 * kept as rows for the on-device models, and rows older than the expiry are dropped.
 */
public final class WaStatDbManager {

    private static final String TAG = "Noah-DAI";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + EventReporter.TABLE_NAME
            + " (id INTEGER PRIMARY KEY AUTOINCREMENT, ev_ct TEXT, ev_ac TEXT, app_key TEXT, adn_id TEXT,"
            + " placement_id TEXT, price TEXT, insurance_load_rate TEXT, ad_id TEXT, cache_session_id TEXT,"
            + " session_id TEXT, pub TEXT, is_win TEXT, create_time INTEGER, biz_info TEXT)";

    private static final WaStatDbManager INSTANCE = new WaStatDbManager();

    public static WaStatDbManager getInstance() {
        return INSTANCE;
    }

    private WaStatDbManager() {
    }

    public boolean matchesFilter(@Nullable BaseStatEvent event) {
        DbConfig config = getConfig();
        if (event == null || config.filters == null) {
            return false;
        }
        for (EventFilter filter : config.filters) {
            if (filter != null && StringUtil.equals(filter.evCt, event.getValue("ev_ct"))
                    && StringUtil.equals(filter.evAc, event.getValue("ev_ac"))) {
                return true;
            }
        }
        return false;
    }

    public synchronized void insertRecords(@NonNull List<StatRecord> records) {
        StatDatabase database = new StatDatabaseHelper();
        try {
            database.open(EventReporter.DB_NAME);
            database.execSQL(CREATE_TABLE);
            database.beginTransaction();
            try {
                for (StatRecord record : records) {
                    database.insert(EventReporter.TABLE_NAME, record.toContentValues());
                }
                long expireBefore = System.currentTimeMillis() - getConfig().expireDay * DAY_MS;
                database.delete(EventReporter.TABLE_NAME, "create_time < ?", new String[]{String.valueOf(expireBefore)});
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Throwable t) {
            RunLog.e(TAG, "WaStatDbManager, insert records error", t);
        } finally {
            database.close();
        }
    }

    @NonNull
    private static DbConfig getConfig() {
        String json = AdContextHolder.getAdContext().getServerConfig().getString("dai_stat_db_config", "");
        if (StringUtil.isNotEmpty(json)) {
            try {
                DbConfig config = JSON.parseObject(json, DbConfig.class);
                if (config != null) {
                    return config;
                }
            } catch (Throwable t) {
                RunLog.e(TAG, "WaStatDbManager, bad dai_stat_db_config: " + json);
            }
        }
        return new DbConfig();
    }
}
