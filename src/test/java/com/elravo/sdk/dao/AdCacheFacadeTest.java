package com.elravo.sdk.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.db.ActionRecord;
import com.elravo.sdk.db.MonitorDbHelper;
import com.elravo.sdk.db.MonitorTable;
import com.elravo.sdk.db.TaskRecord;
import com.elravo.sdk.util.ThreadUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class AdCacheFacadeTest {

    private static final long HOUR = 3600_000L;

    @Before
    public void setUp() {
        new AdEngine(RuntimeEnvironment.getApplication(), null);
    }

    static void awaitBackground() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadUtil.executor;
        for (int i = 0; i < 200 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(20);
    }

    @Test
    public void showsAreStoredInSqliteAndCountedPerSlotAndDay() throws Exception {
        AdCacheFacade facade = AdCacheFacade.getInstance();
        awaitBackground();
        facade.recordShow(new ActionRecord("slot-a", "ad_show", "pid-1", "req-1", "ad-1"));
        facade.recordShow(new ActionRecord("slot-a", "ad_show", "pid-1", "req-2", "ad-2"));
        facade.recordShow(new ActionRecord("slot-b", "ad_show", "pid-1", "req-3", "ad-3"));
        awaitBackground();

        assertArrayEquals(new int[]{2, 2}, facade.countShows("slot-a", "ad_show", "pid-1", new long[]{HOUR, 24 * HOUR}));
        assertArrayEquals(new int[]{0}, facade.countShows("slot-a", "ad_show", "pid-2", new long[]{HOUR}));
        assertTrue(facade.getLastShowTime("slot-a", "pid-1") > 0);

        try (Cursor c = MonitorDbHelper.getInstance().getReadableDatabase().query(MonitorTable.TABLE_NAME,
                new String[]{MonitorTable.COLUMN_CNT}, MonitorTable.COLUMN_SLOT_ID + "=?", new String[]{"slot-a"},
                null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(2, c.getInt(0));
        }
    }

    @Test
    public void noFillLimitBlocksWithinItsWindowAndLetsThroughAfterIt() throws Exception {
        AdCacheFacade facade = AdCacheFacade.getInstance();
        awaitBackground();
        long now = System.currentTimeMillis();
        // five failures of pid-old, all older than the 5 minute window
        for (int i = 0; i < 5; i++) {
            facade.recordExl(new TaskRecord("slot-n", "old" + i, "{\"pid-old-state\":0}", now - 20 * 60_000L + i));
        }
        assertFalse(facade.isNoFillLimited("slot-n", "pid-old"));

        for (int i = 0; i < 4; i++) {
            facade.recordExl(new TaskRecord("slot-n", "t" + i, "{\"pid-x-state\":0}", now - 1000 + i));
        }
        assertFalse(facade.isNoFillLimited("slot-n", "pid-x"));
        facade.recordExl(new TaskRecord("slot-n", "t4", "{\"pid-x-state\":0}", now));
        assertTrue(facade.isNoFillLimited("slot-n", "pid-x"));

        facade.recordExl(new TaskRecord("slot-n", "t5", "{\"pid-x-state\":1}", now + 1));
        assertFalse(facade.isNoFillLimited("slot-n", "pid-x"));
    }

    @Test
    public void aFullNoFillHistoryDropsItsOldestRecordNotTheNewest() throws Exception {
        AdCacheFacade facade = AdCacheFacade.getInstance();
        awaitBackground();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 300; i++) {
            facade.recordExl(new TaskRecord("slot-fill", "f" + i, "{\"pid-f-state\":1}", now - 60_000L + i));
        }
        for (int i = 0; i < 5; i++) {
            facade.recordExl(new TaskRecord("slot-full", "e" + i, "{\"pid-e-state\":0}", now + i));
        }
        assertTrue(facade.isNoFillLimited("slot-full", "pid-e"));
    }
}
