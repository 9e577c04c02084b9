package com.elravo.dai.biz.exload;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elravo.dai.stat.EventReporter;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.common.model.BaseStatEvent;
import com.elravo.sdk.common.model.StatEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExloadStatsRecorderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Only the events the config's filters pick are stored, one row per ad of their bid info. */
    @Test
    public void storesTheFilteredEventsAsRowsPerAd() throws Exception {
        new AdEngine(app, new JSONObject().put("global_config", new JSONObject().put("dai_stat_db_config",
                "{\"expire_day\":2,\"filters\":[{\"ev_ct\":\"fetchad\",\"ev_ac\":\"ad_bid_performance\"}]}")));
        StatEvent bid = new StatEvent("fetchad", "ad_bid_performance", "slot1", "session1");
        bid.putString("bid_info", "[{\"adn_id\":\"18\",\"placement_id\":\"p1\",\"is_win\":\"1\"},"
                + "{\"adn_id\":\"1\",\"placement_id\":\"p2\",\"is_win\":\"0\"}]");
        StatEvent other = new StatEvent("fetchad", "ad_show", "slot1", "session1");

        new ExloadStatsRecorder().save(List.<BaseStatEvent>of(bid, other));

        SQLiteDatabase db = app.openOrCreateDatabase(EventReporter.DB_NAME, Context.MODE_PRIVATE, null);
        try (Cursor cursor = db.rawQuery("SELECT placement_id, is_win, ev_ac FROM " + EventReporter.TABLE_NAME
                + " ORDER BY placement_id", null)) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("p1|1|ad_bid_performance", cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2));
            cursor.moveToNext();
            assertEquals("p2|0", cursor.getString(0) + "|" + cursor.getString(1));
        } finally {
            db.close();
        }
    }
}
