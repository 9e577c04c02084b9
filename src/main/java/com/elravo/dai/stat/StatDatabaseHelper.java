/*
 * Implements StatDatabase over a Database from DbManager. It builds INSERT, UPDATE and DELETE text
 * itself, builds SELECT text with SQLiteQueryBuilder, and passes values as positional bind
 * arguments. A reference count that starts at 1 guards operations: each call acquires and releases
 * around its work, and close() drops the initial reference, so the count reaching zero closes and
 * clears the database. After that, execSQL and the transaction methods throw
 * IllegalStateException, while insert, update, delete and query see the null database and return
 * -1 or null. Before open() the same four return -1 or null, and the other calls do nothing.
 */
package com.elravo.dai.stat;

import android.content.ContentValues;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tmall.android.dai.internal.Constants;
import com.tmall.android.dai.internal.SdkContext;

import java.io.File;

import org.tensorflow.contrib.tmall.sqlite.Cursor;
import org.tensorflow.contrib.tmall.sqlite.Database;
import org.tensorflow.contrib.tmall.sqlite.DbManager;

public class StatDatabaseHelper implements StatDatabase {

  /**
   * Resolved once when the class loads, from the SDK context's files directory, so SdkContext must
   * already have a context by then.
   */
  private static final String databaseDir = SdkContext.getInstance().getContext().getFilesDir() + Constants.Path.DATABASE_PATH;
  /**
   * Indexed by conflict algorithm: index 0 adds nothing, and higher indexes add an OR clause; this
   * class only passes 0.
   */
  private static final String[] conflictClauses = new String[]{"", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE "};

  /**
   * Null until open(), and null again once the last reference is released.
   */
  @Nullable
  private Database database;

  /**
   * Starts at 1 for the owner's reference, which close() gives back.
   */
  private int referenceCount = 1;

  private void acquireReference() {
    synchronized (this) {
      // Once the count has reached zero the database has been closed, so reuse is refused instead
      // of reopening it.
      if (referenceCount <= 0) {
        throw new IllegalStateException("attempt to re-open an already-closed object: " + this);
      }
      referenceCount++;
    }
  }

  private void releaseReference() {
    boolean refCountIsZero;
    synchronized (this) {
      referenceCount--;
      refCountIsZero = referenceCount == 0;
    }
    // The close runs outside this lock, because onAllReferencesReleased takes the lock itself.
    if (refCountIsZero) {
      onAllReferencesReleased();
    }
  }

  private void executeSql(String sql, Object[] bindArgs) {
    acquireReference();
    try {
      if (database != null) {
        database.execSQL(sql, bindArgs);
      }
    } finally {
      releaseReference();
    }
  }

  private long insertWithOnConflict(String table, String nullColumnHack,
                                    ContentValues initialValues, int conflictAlgorithm) {
    if (database == null) return -1;
    try {
      acquireReference();
      StringBuilder sql = new StringBuilder();
      sql.append("INSERT");
      // Column names and bind args come from the same keySet pass, so their positions match:
      // values {a=1, b=2} give INSERT INTO t(a,b) VALUES (?,?) with args [1, 2].
      sql.append(conflictClauses[conflictAlgorithm]);
      sql.append(" INTO ");
      sql.append(table);
      sql.append('(');

      Object[] bindArgs = null;
      int size = (initialValues != null && initialValues.size() > 0)
          ? initialValues.size() : 0;
      if (size > 0) {
        bindArgs = new Object[size];
        int i = 0;
        for (String colName : initialValues.keySet()) {
          sql.append((i > 0) ? "," : "");
          sql.append(colName);
          bindArgs[i++] = initialValues.get(colName);
        }
        sql.append(')');
        sql.append(" VALUES (");
        for (i = 0; i < size; i++) {
          sql.append((i > 0) ? ",?" : "?");
        }
      } else {
        // With no values, the nullColumnHack column gets an explicit NULL so the statement still
        // names one column.
        sql.append(nullColumnHack + ") VALUES (NULL");
      }
      sql.append(')');

      return database.insert(sql.toString(), bindArgs);
    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      releaseReference();
    }

    return -1;
  }

  private int updateWithOnConflict(String table, ContentValues values,
                                   String whereClause, String[] whereArgs, int conflictAlgorithm) {
    // An UPDATE needs at least one SET column, so empty values return -1 without touching the
    // database.
    if (database == null || values == null || values.size() == 0) {
      return -1;
    }
    try {
      acquireReference();
      StringBuilder sql = new StringBuilder(120);
      sql.append("UPDATE ");
      sql.append(conflictClauses[conflictAlgorithm]);
      sql.append(table);
      sql.append(" SET ");

      // move all bind args to one array
      int setValuesSize = values.size();
      // SET values fill the front of bindArgs and whereArgs follow, matching the order of ? in the
      // text: {x=1} with WHERE id=? and ["5"] binds [1, "5"].
      int bindArgsSize = (whereArgs == null) ? setValuesSize : (setValuesSize + whereArgs.length);
      Object[] bindArgs = new Object[bindArgsSize];
      int i = 0;
      for (String colName : values.keySet()) {
        sql.append((i > 0) ? "," : "");
        sql.append(colName);
        bindArgs[i++] = values.get(colName);
        sql.append("=?");
      }
      if (whereArgs != null) {
        for (i = setValuesSize; i < bindArgsSize; i++) {
          bindArgs[i] = whereArgs[i - setValuesSize];
        }
      }
      // Without a where clause, every row in the table is updated.
      if (!TextUtils.isEmpty(whereClause)) {
        sql.append(" WHERE ");
        sql.append(whereClause);
      }
      return database.update(sql.toString(), bindArgs);
    } finally {
      releaseReference();
    }
  }

  private void ensureDirectory(@NonNull String directory) {
    File dir = new File(directory);
    if (!dir.exists()) {
      dir.mkdirs();
    }
  }

  @Override
  public void open(@NonNull String directory, @NonNull String name) {
    ensureDirectory(directory);
    synchronized (this) {
      if (database == null) {
        // Opens the file named by EventReporter.DB_NAME through DbManager; a later call keeps the
        // handle already open.
        database = DbManager.getInstance().openOrCreateDatabase(EventReporter.DB_NAME);
      }
    }
  }

  @Override
  public void beginTransaction() {
    acquireReference();
    try {
      if (database != null) {
        database.beginTransaction();
      }
    } finally {
      releaseReference();
    }
  }

  @Override
  public void open(@NonNull String name) {
    // Uses the app's files directory plus the SDK database path.
    open(databaseDir, name);
  }

  @Override
  public void close() {
    // Drops the initial reference; the database closes now only if no other call holds one.
    releaseReference();
  }

  @Override
  public int delete(String table, String whereClause, String[] whereArgs) {
    if (database == null) return -1;
    acquireReference();
    try {
      StringBuilder sql = new StringBuilder();
      sql.append("DELETE FROM ");
      sql.append(table);
      // An empty where clause deletes every row; whereArgs are bound to its ? placeholders in
      // order.
      sql.append(!TextUtils.isEmpty(whereClause) ? (" WHERE " + whereClause) : "");
      return database.delete(sql.toString(), whereArgs);
    } finally {
      releaseReference();
    }
  }

  @Override
  public void endTransaction() {
    acquireReference();
    try {
      if (database != null) {
        database.endTransaction();
      }
    } finally {
      releaseReference();
    }
  }

  @Override
  public void execSQL(@NonNull String sql) {
    executeSql(sql, null);
  }

  protected void onAllReferencesReleased() {
    synchronized (this) {
      if (database != null) {
        database.close();
        database = null;
      }
    }
  }

  @Override
  public void setTransactionSuccessful() {
    acquireReference();
    try {
      if (database != null) {
        database.setTransactionSuccessful();
      }
    } finally {
      releaseReference();
    }
  }

  @Override
  public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
    // Conflict index 0 gives a plain UPDATE.
    return updateWithOnConflict(table, values, whereClause, whereArgs, 0);
  }

  @Override
  public long insert(String table, ContentValues values) {
    // Conflict index 0 gives a plain INSERT, and any failure returns -1.
    return insertWithOnConflict(table, null, values, 0);
  }

  @Nullable
  @Override
  public Cursor query(boolean distinct, String table, String[] columns, String selection,
                      String[] selectionArgs, String groupBy, String having,
                      String orderBy, String limit) {
    Cursor cursor = null;
    if (database != null) {
      acquireReference();
      try {
        // selectionArgs are not part of the built text; database.query binds them to its ?
        // placeholders.
        String sql = SQLiteQueryBuilder.buildQueryString(distinct, table, columns, selection,
            groupBy, having, orderBy, limit);
        cursor = database.query(sql, selectionArgs);
      } finally {
        releaseReference();
      }
    }
    // Null when the database is not open.
    return cursor;
  }
}
