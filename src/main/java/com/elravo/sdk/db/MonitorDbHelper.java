/*
 * Provides one shared opener for noah-sdk-monitor.db, which holds the monitor and exl tables.
 */
package com.elravo.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elravo.sdk.business.engine.AdEngine;

public class MonitorDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "noah-sdk-monitor.db";
    private static final int DATABASE_VERSION = 2;
    private static final int LEGACY_VERSION = 2;

    private MonitorDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The nested Holder class is initialised on first access, so the helper is built once, with
     * AdEngine's application context, on the first getInstance call.
     */
    public static MonitorDbHelper getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(MonitorTable.CREATE_TABLE_SQL);
        db.execSQL(ExlTable.CREATE_TABLE_SQL);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Passes 2 as the old version, so onUpgrade's check fails and the schema is left as is.
        onUpgrade(db, LEGACY_VERSION, LEGACY_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A database older than version 2 gains only the exl table; its monitor rows are kept.
        if (oldVersion < LEGACY_VERSION) {
            db.execSQL(ExlTable.CREATE_TABLE_SQL);
        }
    }

    static class Holder {

        static MonitorDbHelper INSTANCE = new MonitorDbHelper(AdEngine.getApplicationContext());
    }
}
