/*
 * Keeps a newest-first, in-memory copy of up to 1000 recent ad action records backed by the
 * ad_local_ac SQLite table, so counts and last-time lookups scan memory instead of querying. The
 * table is loaded once per instance, on a background thread when the caller is on the main thread.
 * insert writes each record to the table and to the front of the deque, first evicting the oldest
 * when full. Every deque access goes through lockRead or lockWrite, which use a read-write lock or
 * one plain mutex depending on a shell config flag. Reads made before the first load completes may
 * see an empty deque.
 */
package com.elravo.sdk.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.db.ActionRecord;
import com.elravo.sdk.db.AdInfoDbHelper;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdLocalCache {

    private static final String TAG = "LocalCacheManager";
    /**
     * Serves as the load query limit and the eviction point: insert evicts once the deque reaches
     * this size, before adding.
     */
    private static final int MAX_CACHE_SIZE = 1000;
    public static final int NONE = 0;

    /**
     * Set by the first ensureLoaded call and never cleared, so the table is loaded at most once
     * per instance.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Ordered newest first, because loading sorts by time descending and insert adds at the front.
     * The last element is therefore the oldest.
     */
    private final ArrayDeque<ActionRecord> records = new ArrayDeque<>();

    private final ReentrantLock mutex = new ReentrantLock();
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;

    /**
     * True lets readers run concurrently through rwLock; false serialises readers and writers on
     * mutex.
     */
    private boolean useReadWriteLock;

    public AdLocalCache() {
        useReadWriteLock = AdContextHolder.getAdContext().getShellGlobalConfig().isEnableReadWriteLock();

        SQLiteOpenHelper helper = new AdInfoDbHelper(AdEngine.getApplicationContext());
        readDb = helper.getReadableDatabase();
        writeDb = helper.getWritableDatabase();

        ensureLoaded();
    }

    /**
     * Only the first call does anything. Off the main thread, the load runs synchronously in the
     * caller.
     */
    private void ensureLoaded() {
        if (this.loading.getAndSet(true)) {
            return;
        }
        // Loading reads the database, so keep it off the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ThreadUtil.execute(NONE, new Runnable() {
                @Override
                public void run() {
                    loadRecords();
                }
            });
        } else {
            loadRecords();
        }
    }

    /**
     * Holds the write lock for the whole query, so readers wait for a complete snapshot. The deque
     * is cleared only after all rows are read, so a failing query leaves the previous contents in
     * place.
     */
    private void loadRecords() {
        lockWrite();
        Cursor cursor = null;
        try {
            List<ActionRecord> all = new ArrayList<>();
            cursor = readDb.query(false, "ad_local_ac", null, null, null, null, null, "time DESC", String.valueOf(MAX_CACHE_SIZE));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String slotId = cursor.getString(cursor.getColumnIndex("slotId"));
                    String placementId = cursor.getString(cursor.getColumnIndex("placement_id"));
                    String action = cursor.getString(cursor.getColumnIndex("action_type"));
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    int hash = cursor.getInt(cursor.getColumnIndex("action_hash"));
                    ActionRecord actionRecord = new ActionRecord(id, slotId, action, placementId, time, hash);
                    all.add(actionRecord);
                }
            }
            this.records.clear();
            this.records.addAll(all);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            unlockWrite();
        }
    }

    // Drops the oldest record from memory and the database once the cache is full.
    private void evictOldest() {
        // Only the deque change runs under the lock; the row delete runs after the lock is
        // released, so readers don't wait on the database.
        ActionRecord oldestRecord;
        lockWrite();
        try {
            if (this.records.size() < MAX_CACHE_SIZE) {
                return;
            }
            oldestRecord = this.records.pollLast();
        } finally {
            unlockWrite();
        }
        if (oldestRecord == null) {
            return;
        }
        try {
            this.writeDb.beginTransaction();
            this.writeDb.delete("ad_local_ac", "id=?", new String[]{String.valueOf(oldestRecord.getId())});
            this.writeDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.writeDb.endTransaction();
        }
    }

    /**
     * Returns the time of the first match, which is the newest because of the deque order. Returns
     * -1 when nothing matches or the scan throws.
     */
    public long getLastShowTime(String actionType, @NonNull String placementId) {
        ensureLoaded();
        // locked ensures the finally block unlocks only a lock that was actually taken.
        boolean locked = false;
        try {
            this.lockRead();
            locked = true;
            for (ActionRecord record : this.records) {
                if (!actionType.equals(record.getActionType()) || !placementId.equals(record.getPlacementId())) continue;
                return record.getTime();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (locked) {
                this.unlockRead();
            }
        }
        return -1;
    }

    private void lockRead() {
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

    /**
     * Returns at once; only when it returns true must the caller release with unlockRead.
     */
    public boolean tryLockRead() {
        if (useReadWriteLock) {
            return this.rwLock.readLock().tryLock();
        } else {
            return this.mutex.tryLock();
        }
    }

    /**
     * Evicts before adding, so a full deque drops its oldest record first. The deque gets a new
     * ActionRecord copied from the argument, added inside the same try as the transaction, so an
     * exception there leaves memory unchanged.
     */
    public void insert(@NonNull ActionRecord actionRecord) {
        ensureLoaded();
        this.evictOldest();
        ContentValues values = new ContentValues();
        values.put("id", actionRecord.getId());
        values.put("placement_id", actionRecord.getPlacementId());
        values.put("slotId", actionRecord.getSlotId());
        values.put("time", actionRecord.getTime());
        values.put("action_type", actionRecord.getActionType());
        values.put("action_hash", actionRecord.getHash());
        this.lockWrite();
        try {
            writeDb.beginTransaction();
            writeDb.replace("ad_local_ac", null, values);
            writeDb.setTransactionSuccessful();
            ActionRecord newRecord = new ActionRecord(actionRecord.getId(), actionRecord.getSlotId(), actionRecord.getActionType(),
                    actionRecord.getPlacementId(), actionRecord.getTime(), actionRecord.getHash());
            this.records.addFirst(newRecord);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writeDb.endTransaction();
            this.unlockWrite();
        }
    }

    // Counts matching records for each time window; actionHash -1 matches any hash.
    @Nullable
    public int[] countRecords(int actionHash, @NonNull String actionType, @Nullable String placementId, @NonNull long[] windows) {
        ensureLoaded();
        // Returns null when windows is empty or every window is negative, since maxWindow then
        // yields a value below 0.
        long largestWindow = maxWindow(windows);
        if (largestWindow < 0) {
            return null;
        }
        int[] results = new int[windows.length];
        long now = System.currentTimeMillis();

        boolean locked = false;
        try {
            this.lockRead();
            locked = true;
            // Each window scans the whole deque. Example: windows {60000, 3600000} and one
            // matching record 10 minutes old give {0, 1}. A placement id that
            // StringUtil.isNotEmpty reports as empty matches every placement.
            for (int i = 0; i < windows.length; i++) {
                for (ActionRecord record : records) {
                    if (actionType.equals(record.getActionType()) && now - record.getTime() <= windows[i]
                            && (actionHash == -1 || actionHash == record.getHash())
                            && (!StringUtil.isNotEmpty(placementId) || placementId.equals(record.getPlacementId()))) {
                        results[i]++;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (locked) {
                this.unlockRead();
            }
        }
        return results;
    }

    /**
     * Returns -1 for an empty array; otherwise returns the largest window.
     */
    private long maxWindow(@NonNull long[] windows) {
        if (windows.length == 0) {
            return -1;
        }
        long max = windows[0];
        for (long win : windows) {
            if (max < win) {
                max = win;
            }
        }
        return max;
    }
}
