/*
 * Keeps an in-memory, newest-first queue of hourly action counters keyed by slot, placement,
 * action and hour, mirrored in a SQLite table. The constructor queues a one-time load that
 * replaces the cache with the stored valid rows, and schedules a delayed purge of old rows.
 * saveRecord changes the cache under the write lock and then queues the matching insert or update.
 * getLastUpdateTime and countWithinWindows read only the cache, under the read lock.
 */
package com.elravo.sdk.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.db.MonitorDbHelper;
import com.elravo.sdk.db.MonitorRecord;
import com.elravo.sdk.db.MonitorTable;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MonitorDao {

    private static final String TAG = "sdk-monitor-db";
    private static final int defaultValue = 0;

    private final SQLiteDatabase readDb;
    private final SQLiteDatabase writeDb;
    /**
     * Kept newest first: the load sorts rows by millis descending and new buckets go to the front.
     * It is only touched between the lock helpers.
     */
    private final ArrayDeque<MonitorRecord> monitorCache;
    private final AtomicBoolean loadStarted = new AtomicBoolean(false);
    private final ReentrantLock lock = new ReentrantLock();
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    /**
     * When false, both lock modes take the single ReentrantLock, so readers also exclude each
     * other.
     */
    private boolean useReadWriteLock = AdContextHolder.getAdContext().getShellGlobalConfig().isEnableReadWriteLock();

    public MonitorDao() {
        this.monitorCache = new ArrayDeque<>();
        SQLiteOpenHelper helper = MonitorDbHelper.getInstance();
        readDb = helper.getReadableDatabase();
        writeDb = helper.getWritableDatabase();
        // Until the queued load has filled the cache, queries can return -1 or zero counts.
        startLoad();
        scheduleCleanup();
    }

    /**
     * The list is built before locking, so the write lock covers only the clear and addAll. A
     * failing query is printed and leaves the cache as it was, and the cursor is closed in every
     * case.
     */
    private void loadFromDb() {
        Cursor cursor = null;
        try {
            ArrayList<MonitorRecord> list = new ArrayList<>();
            cursor = readDb.query(false, MonitorTable.TABLE_NAME, null, null, null, null, null, "millis DESC", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String slotId = cursor.getString(cursor.getColumnIndex(MonitorTable.COLUMN_SLOT_ID));
                    String action = cursor.getString(cursor.getColumnIndex(MonitorTable.ACTION));
                    long cnt = cursor.getLong(cursor.getColumnIndex(MonitorTable.COLUMN_CNT));
                    long millis = cursor.getLong(cursor.getColumnIndex(MonitorTable.COLUMN_MILLIS));
                    String date = cursor.getString(cursor.getColumnIndex(MonitorTable.COLUMN_DATE));
                    String pId = cursor.getString(cursor.getColumnIndex(MonitorTable.COLUMN_PID));
                    long lastUpdateMills = cursor.getLong(cursor.getColumnIndex(MonitorTable.COLUMN_LAST_UPDATE_MILLIS));
                    MonitorRecord record = new MonitorRecord(slotId, action, pId, date, cnt, millis, lastUpdateMills);
                    // Invalid rows never reach the cache, but they stay in the table until they
                    // age past the purge cutoff.
                    if (record.isValid()) {
                        list.add(record);
                    }
                }
            }
            lockWrite();
            monitorCache.clear();
            monitorCache.addAll(list);
            unlockWrite();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes, in one transaction, rows whose hour start is more than 259,200,000 ms (3 ×
     * 86,400,000) before the task runs. On failure, endTransaction runs without
     * setTransactionSuccessful and rolls the delete back. The cache is not pruned.
     */
    private void scheduleCleanup() {
        ThreadUtil.executeDelayed(0, new Runnable() {
            @Override
            public void run() {
                try {
                    writeDb.beginTransaction();
                    // drop records older than three days
                    long expireTime = System.currentTimeMillis() - 259200000L;
                    writeDb
                            .delete(MonitorTable.TABLE_NAME, MonitorTable.COLUMN_MILLIS + "<?", new String[]{String.valueOf(expireTime)});
                    writeDb.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (writeDb.inTransaction()) {
                        writeDb.endTransaction();
                    }
                }
            }
        }, 30000L);
    }

    /**
     * getAndSet lets only the first call queue loadFromDb, even when calls are concurrent.
     */
    private void startLoad() {
        if (!loadStarted.getAndSet(true)) {
            ThreadUtil.execute(0, new Runnable() {
                @Override
                public void run() {
                    loadFromDb();
                }
            });
        }
    }

    /**
     * Returns lastUpdateMillis of the first cached record with this slot and action whose
     * placement equals pId, or of any placement when pId is empty; it returns -1 when none
     * matches. Example: with a cache of [14:00 P1, 13:00 P2] and pId P2, the scan skips the first
     * record and returns the 13:00 value.
     */
    public long getLastUpdateTime(@NonNull String slotId, String action, @NonNull String pId) {
        lockRead();
        try {
            for (MonitorRecord record : monitorCache) {
                if (slotId.equals(record.getSlotId()) && action.equals(record.getAction())) {
                    if (StringUtil.isNotEmpty(pId) && !pId.equals(record.getPlacementId())) {
                        continue;
                    }
                    return record.getLastUpdateMillis();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            unlockRead();
        }
        return -1;
    }

    /**
     * Each lockRead must be undone by unlockRead, and each lockWrite by unlockWrite, on the same
     * thread; crossing them under the read-write lock throws IllegalMonitorStateException.
     */
    public void lockRead() {
        if (useReadWriteLock) {
            rwLock.readLock().lock();
        } else {
            lock.lock();
        }
    }

    public void unlockRead() {
        if (useReadWriteLock) {
            rwLock.readLock().unlock();
        } else {
            lock.unlock();
        }
    }

    public void lockWrite() {
        if (useReadWriteLock) {
            rwLock.writeLock().lock();
        } else {
            lock.lock();
        }
    }

    public void unlockWrite() {
        if (useReadWriteLock) {
            rwLock.writeLock().unlock();
        } else {
            lock.unlock();
        }
    }

    /**
     * Merges on slot, placement, action and date. A match gets count + 1 and a fresh
     * lastUpdateMillis and becomes the object persisted; otherwise the record goes to the front.
     * The write is queued after unlocking. Example: two saves in one hour insert cnt 1, then
     * update it to cnt 2.
     */
    public void saveRecord(@NonNull MonitorRecord record) {
        if (!record.isValid()) {
            return;
        }

        MonitorRecord cacheRecord = null;
        boolean needInsert = true;
        lockWrite();
        for (MonitorRecord r : monitorCache) {
            if (record.getSlotId().equals(r.getSlotId())
                    && record.getPlacementId().equals(r.getPlacementId())
                    && record.getAction().equals(r.getAction())
                    && record.getDate().equals(r.getDate())) {
                cacheRecord = r;
                needInsert = false;
                break;
            }
        }
        if (!needInsert) {
            cacheRecord.incrementCount();
            cacheRecord.touchLastUpdate();
            record = cacheRecord;
        } else {
            monitorCache.addFirst(record);
        }
        // The queued task reads count and lastUpdateMillis when it runs, so a later save of the
        // same key can already show in this write.
        final MonitorRecord recordToSave = record;
        final boolean isInsert = needInsert;
        unlockWrite();
        ThreadUtil.execute(0, new Runnable() {
            @Override
            public void run() {
                try {
                    writeDb.beginTransaction();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MonitorTable.ACTION, recordToSave.getAction());
                    contentValues.put(MonitorTable.COLUMN_CNT, recordToSave.getCount());
                    contentValues.put(MonitorTable.COLUMN_SLOT_ID, recordToSave.getSlotId());
                    contentValues.put(MonitorTable.COLUMN_MILLIS, recordToSave.getTimeMillis());
                    contentValues.put(MonitorTable.COLUMN_DATE, recordToSave.getDate());
                    contentValues.put(MonitorTable.COLUMN_PID, recordToSave.getPlacementId());
                    contentValues.put(MonitorTable.COLUMN_LAST_UPDATE_MILLIS, recordToSave.getLastUpdateMillis());
                    // The update changes only cnt and last_update_millis on rows matching the four
                    // key columns, leaving millis as it was inserted.
                    if (isInsert) {
                        writeDb.insert(MonitorTable.TABLE_NAME, null, contentValues);
                    } else {
                        String updateSql = String.format(Locale.US,
                                "update %s set %s=?, %s=? where %s=? and %s=? and %s=? and %s=?",
                                MonitorTable.TABLE_NAME,
                                MonitorTable.COLUMN_CNT,
                                MonitorTable.COLUMN_LAST_UPDATE_MILLIS,
                                MonitorTable.COLUMN_SLOT_ID,
                                MonitorTable.COLUMN_PID,
                                MonitorTable.ACTION,
                                MonitorTable.COLUMN_DATE);
                        writeDb.execSQL(updateSql, new Object[]{
                                recordToSave.getCount(),
                                recordToSave.getLastUpdateMillis(),
                                recordToSave.getSlotId(),
                                recordToSave.getPlacementId(),
                                recordToSave.getAction(),
                                recordToSave.getDate()});
                    }

                    // If an exception skips this call, endTransaction rolls back while the cache
                    // keeps the new count.
                    writeDb.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (writeDb.inTransaction()) {
                        writeDb.endTransaction();
                    }
                }
            }
        });
    }

    /**
     * 按ranges中每个时间窗口依次返回窗口内action的cnt之和
     */
    @Nullable
    public int[] countWithinWindows(@NonNull String slotId, @NonNull String action, @NonNull String placementId, @NonNull long[] ranges) {
        // result[i] sums the counts of cached records that match all three ids and whose hour
        // start is at most ranges[i] ms before now. It returns null when ranges is empty or every
        // entry is negative, and a partly filled array if the scan throws.
        long maxRange = maxWindow(ranges);
        if (maxRange < 0) {
            return null;
        }
        final int[] result = new int[ranges.length];
        long nowMillis = System.currentTimeMillis();
        lockRead();
        try {
            for (int i = 0; i < ranges.length; i++) {
                for (MonitorRecord record : monitorCache) {
                    if (!slotId.equals(record.getSlotId()) || !action.equals(record.getAction()) || !placementId.equals(record.getPlacementId())) {
                        continue;
                    }
                    // Age runs from the bucket's hour start. At 12:30 a 3,600,000 ms window counts
                    // the 12:00 bucket (age 1,800,000) but not the 11:00 one (age 5,400,000), even
                    // for events at 11:59.
                    if (nowMillis - record.getTimeMillis() <= ranges[i]) {
                        result[i] += record.getCount();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            unlockRead();
        }

        return result;
    }

    /**
     * Returns the largest entry, or -1 for an empty array; {600000, 3600000} gives 3600000.
     */
    private long maxWindow(@NonNull long[] ranges) {
        if (ranges.length == 0) {
            return -1;
        }
        long max = ranges[0];
        for (long r : ranges) {
            if (max < r) {
                max = r;
            }
        }
        return max;
    }
}
