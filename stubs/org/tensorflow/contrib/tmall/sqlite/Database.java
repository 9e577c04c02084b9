// Stand-in for the SQLite database bundled with Tmall DAI's TensorFlow-lite (not served by any registry): it runs
// the SQL it is given on the platform's SQLiteDatabase.
package org.tensorflow.contrib.tmall.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class Database {

    private final SQLiteDatabase db;

    Database(SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs == null ? new Object[0] : bindArgs);
    }

    private SQLiteStatement compile(String sql, Object[] bindArgs) {
        SQLiteStatement statement = db.compileStatement(sql);
        if (bindArgs != null) {
            for (int i = 0; i < bindArgs.length; i++) {
                Object arg = bindArgs[i];
                if (arg == null) {
                    statement.bindNull(i + 1);
                } else if (arg instanceof Number) {
                    if (arg instanceof Double || arg instanceof Float) {
                        statement.bindDouble(i + 1, ((Number) arg).doubleValue());
                    } else {
                        statement.bindLong(i + 1, ((Number) arg).longValue());
                    }
                } else if (arg instanceof byte[]) {
                    statement.bindBlob(i + 1, (byte[]) arg);
                } else {
                    statement.bindString(i + 1, arg.toString());
                }
            }
        }
        return statement;
    }

    /** Runs an INSERT statement; the new row id. */
    public long insert(String sql, Object[] bindArgs) {
        try (SQLiteStatement statement = compile(sql, bindArgs)) {
            return statement.executeInsert();
        }
    }

    /** Runs an UPDATE statement; the rows changed. */
    public int update(String sql, Object[] bindArgs) {
        try (SQLiteStatement statement = compile(sql, bindArgs)) {
            return statement.executeUpdateDelete();
        }
    }

    /** Runs a DELETE statement; the rows deleted. */
    public int delete(String sql, Object[] bindArgs) {
        try (SQLiteStatement statement = compile(sql, bindArgs)) {
            return statement.executeUpdateDelete();
        }
    }

    public Cursor query(String sql, String[] selectionArgs) {
        return new Cursor(db.rawQuery(sql, selectionArgs));
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void close() {
        db.close();
    }
}
