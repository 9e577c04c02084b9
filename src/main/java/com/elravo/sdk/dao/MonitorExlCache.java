/*
 * Keeps a newest-first in-memory list of up to 300 recent task records from the noah_table_exl
 * table and answers per-slot failure-streak and price queries from it. Construction starts an
 * asynchronous load of rows from the last sdk_exl_select_hour hours and schedules a purge of rows
 * older than 72 hours. saveExl updates memory at once and writes the row on a background task. The
 * query methods walk the deque from the front, skip other slots and stop at the first record of
 * the slot that is too old, so they rely on the newest-first order. Locking uses a read-write lock
 * or a single mutex, chosen by a shell config flag.
 */
package com.elravo.sdk.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.db.MonitorDbHelper;
import com.elravo.sdk.db.TaskRecord;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.util.ThreadUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MonitorExlCache {
    private static final String TAG = "sdk-monitor-db";

    private static final int NONE = 0;
    /**
     * Serves as the limit for the load query and for the deque; saveExl drops the oldest record
     * once this size is reached.
     */
    private static final int MAX_EXL_COUNT = 300;
    /**
     * 72 hours in ms is 259,200,000, which fits in an int.
     */
    private static final int OUTDATED_DURATION = 72 * 3600 * 1000;

    /**
     * Set on the first ensureLoaded call and never cleared.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    private final ArrayDeque<TaskRecord> exlRecords = new ArrayDeque<>();

    private final ReentrantLock mutex = new ReentrantLock();
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    private final SQLiteDatabase readDb;
    private final SQLiteDatabase writeDb;
    private boolean useReadWriteLock;

    public MonitorExlCache() {
        useReadWriteLock = AdContextHolder.getAdContext().getShellGlobalConfig().isEnableReadWriteLock();
        SQLiteOpenHelper dbHelper = MonitorDbHelper.getInstance();
        this.readDb = dbHelper.getReadableDatabase();
        this.writeDb = dbHelper.getWritableDatabase();
        ensureLoaded();

        deleteExpired();
    }

    /**
     * Reads only rows newer than the cutoff: with the default 2 hours, the cutoff is now minus
     * 7,200,000 ms. The query runs without a lock, and only the swap of deque contents takes the
     * write lock. Rows whose TaskRecord reports invalid are dropped.
     */
    private void loadRecords() {
        Cursor cursor = null;
        try {
            List<TaskRecord> tmpRecords = new ArrayList<>();
            long outDateTime = System.currentTimeMillis()- 1000 * 3600 *
                    (long) AdContextHolder.getAdContext().getConfig().getInt("sdk_exl_select_hour", 2);
            cursor = readDb.query(false, "noah_table_exl", null, "task_ctm > ?", new String[]{Long.toString(outDateTime)},
                    null, null, "task_ctm DESC", String.valueOf(MAX_EXL_COUNT));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String slotId = cursor.getString(cursor.getColumnIndex("slotId"));
                    String taskId = cursor.getString(cursor.getColumnIndex("task_id"));
                    long taskCtm = cursor.getLong(cursor.getColumnIndex("task_ctm"));
                    String taskInfos = cursor.getString(cursor.getColumnIndex("task_infos"));
                    TaskRecord taskRecord = new TaskRecord(slotId, taskId, taskInfos, id, taskCtm);
                    if (taskRecord.isValid()) {
                        tmpRecords.add(taskRecord);
                    }
                }
            }
            lockWrite();
            this.exlRecords.clear();
            this.exlRecords.addAll(tmpRecords);
            unlockWrite();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void deleteExpired() {
        // Runs 30 seconds after construction and trims only the table; the deque is not touched.
        ThreadUtil.executeDelayed(0, new Runnable() {
            @Override
            public void run() {
                try {
                    long expiredTime = System.currentTimeMillis() - OUTDATED_DURATION;
                    writeDb.beginTransaction();
                    writeDb.delete("noah_table_exl", "task_ctm<?", new String[]{String.valueOf(expiredTime)});
                    writeDb.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    writeDb.endTransaction();
                }
            }
        }, 30 * 1000L);
    }

    /**
     * The load is always handed to ThreadUtil, so the constructor returns before the deque is
     * filled.
     */
    private void ensureLoaded() {
        if (loading.getAndSet(true)) {
            return;
        }
        ThreadUtil.execute(NONE, new Runnable() {
            @Override
            public void run() {
                loadRecords();
            }
        });
    }

    // Counts the consecutive latest failures of the placement within the duration.
    public int countNoFill(@NonNull String slotId, @NonNull String placementId, long duration) {
        // A 10 second allowance is added: with duration 300000, the cutoff is now minus 310000 ms.
        // Example: if the slot's newest records are failed, failed, then succeeded, the result is
        // 2. A record older than the cutoff ends the count the same way.
        long expired = System.currentTimeMillis() - duration - 10 * 1000;
        int result = 0;
        lockRead();
        try {
            for (TaskRecord record : this.exlRecords) {
                if (!slotId.equals(record.getSlotId())) {
                    continue;
                }
                if (record.getTime() > expired && record.hasFailed(placementId)) {
                    ++result;
                } else {
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            unlockRead();
        }
        return result;
    }

    public void lockRead() {
        if (useReadWriteLock) {
            this.rwLock.readLock().lock();
        } else {
            this.mutex.lock();
        }
    }

    public void unlockRead() {
        if (useReadWriteLock) {
            this.rwLock.readLock().unlock();
        } else {
            this.mutex.unlock();
        }
    }

    public void lockWrite() {
        if (useReadWriteLock) {
            this.rwLock.writeLock().lock();
        } else {
            this.mutex.lock();
        }
    }

    public void unlockWrite() {
        if (useReadWriteLock) {
            this.rwLock.writeLock().unlock();
        } else {
            this.mutex.unlock();
        }
    }

    // Averages the price over the latest records of the slot; needs at least count records.
    public double getAveragePrice(@NonNull String slotId, long duration, long count) {
        // Reads at most count records of the slot, newest first, stopping early at the first one
        // outside duration. The result is -1 unless count records were read and their stat counts
        // sum above 0. Example: count 5 and five records each with stats {2, 3.0} give 15.0 / 10 =
        // 1.5.
        double result = -1;
        double totalPrice = 0;
        int totalCount = 0;
        int priceCount = 0;
        long expired = System.currentTimeMillis() - duration;
        lockRead();
        try {
            for (TaskRecord record : this.exlRecords) {
                if (!slotId.equals(record.getSlotId())) {
                    continue;
                }
                if (record.getTime() > expired) {
                    ++priceCount;
                    // Element 0 of getPriceStats is summed as the count and element 1 as the price
                    // total, so the result is a weighted mean rather than a mean of per-record
                    // averages.
                    totalCount += record.getPriceStats()[0];
                    totalPrice += record.getPriceStats()[1];
                } else {
                    break;
                }
                if (priceCount >= count) {
                    break;
                }
            }
            if (priceCount >= count && totalCount > 0) {
                result = totalPrice / totalCount;
            } else {
                RunLog.i("Noah-Exl", slotId + " ava price is invalid by price count too little: " + priceCount + "/ " + count);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            unlockRead();
        }
        return result;
    }

    /**
     * Invalid records are ignored. The deque change happens under the write lock before logging,
     * while the table write runs later on a background task, so a read right after this call
     * already sees the record.
     */
    public void saveExl(@NonNull TaskRecord taskRecord) {
        final TaskRecord record = taskRecord;
        if (!record.isValid()) {
            return;
        }
        lockWrite();
        try {
            // At the cap, the oldest record is dropped before the new one is put at the front. A
            // record the deque already contains, as judged by TaskRecord.equals, is not added
            // twice.
            if (this.exlRecords.size() >= MAX_EXL_COUNT) {
                this.exlRecords.pollLast();
            }
            if (!this.exlRecords.contains(taskRecord)) {
                this.exlRecords.addFirst(taskRecord);
            }
        } finally {
            unlockWrite();
        }
        RunLog.i("Noah-Exl", "save exl model " + record.getTaskId() + " " + record.getContent());
        ThreadUtil.execute(0, new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    values.put("id", record.getId());
                    values.put("slotId", record.getSlotId());
                    values.put("task_ctm", record.getTime());
                    values.put("task_id", record.getTaskId());
                    values.put("task_infos", record.getContent());
                    writeDb.beginTransaction();
                    writeDb.replace("noah_table_exl", null, values);
                    writeDb.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    writeDb.endTransaction();
                }
            }
        });
    }

    /**
     * Looks only at the slot's newest record: if it is within duration, its price for the
     * placement is returned, otherwise -1. Older records of the slot are never consulted.
     */
    public double getPrice(@NonNull String slotId, long duration, @NonNull String placementId) {
        double result = -1;
        long expired = System.currentTimeMillis() - duration;
        lockRead();
        try {
            for (TaskRecord record : this.exlRecords) {
                if (!slotId.equals(record.getSlotId())) {
                    continue;
                }
                if (record.getTime() > expired) {
                    result = record.getPrice(placementId);
                }
                break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            unlockRead();
        }
        return result;
    }


}
