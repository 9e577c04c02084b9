/*
 * Opens ads-info.db at schema version 2 and creates the single ad_local_ac table in it.
 */
package com.elravo.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdInfoDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "AdDBHelper";
    private static final String DATABASE_NAME = "ads-info.db";
    private static final int DATABASE_VERSION = 2;

    public AdInfoDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AdLocalAcTable.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // if oldVersion > newVersion, will call onDowngrade()
        // if oldVersion < newVersion, will call onUpgrade()
        // if oldVersion == newVersion, No call.

        db.execSQL(AdLocalAcTable.DROP_TABLE_SQL);
        // Every upgrade drops and recreates the table, so stored rows are lost whatever the old
        // version was.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade takes the same drop-and-recreate path, since onUpgrade ignores its version
        // arguments.
        onUpgrade(db, DATABASE_VERSION, DATABASE_VERSION);
    }
}
