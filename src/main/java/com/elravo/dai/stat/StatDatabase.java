/*
 * Declares a wrapper over a SQLite database for opening, closing, transactions, and table reads
 * and writes. Queries return the tensorflow-contrib Cursor type. Each implementation decides where
 * the file lives when only a name is given.
 */
package com.elravo.dai.stat;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public interface StatDatabase {

  void open(@NonNull String directory, @NonNull String name);

  void open(@NonNull String name);

  void close();

  void beginTransaction();

  void setTransactionSuccessful();

  void endTransaction();

  void execSQL(@NonNull String sql);

  int delete(String table, String whereClause, String[] whereArgs);

  int update(String table, ContentValues values, String whereClause, String[] whereArgs);

  long insert(String table, ContentValues values);

  @Nullable
  Cursor query(boolean distinct, String table, String[] columns, String selection,
               String[] selectionArgs, String groupBy, String having,
               String orderBy, String limit);
}
