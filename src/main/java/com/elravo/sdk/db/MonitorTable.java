/*
 * Names the noah_table_monitor table and its columns and builds its statements; each row is one
 * hourly counter as held by MonitorRecord.
 */
package com.elravo.sdk.db;

public class MonitorTable {

    public static final String TABLE_NAME = "noah_table_monitor";

    public static final String ID = "id";
    public static final String COLUMN_SLOT_ID = "slotId";
    public static final String ACTION = "action";
    public static final String COLUMN_PID = "pid";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_CNT = "cnt";
    public static final String COLUMN_MILLIS = "millis";
    public static final String COLUMN_LAST_UPDATE_MILLIS = "last_update_millis";

    /**
     * id is an integer autoincrement primary key filled by SQLite. slotId, pid, action and date
     * are the columns MonitorDao matches on for updates, and millis holds the hour start used for
     * the purge and for sorting.
     */
    public static final String CREATE_TABLE_SQL = TableBuilder.createTable(TABLE_NAME)
            .addColumn(ID, TableBuilder.INTEGER, true, true, true)
            .appendColumn(COLUMN_DATE, TableBuilder.TEXT)
            .appendColumn(COLUMN_SLOT_ID, TableBuilder.TEXT)
            .appendColumn(COLUMN_PID, TableBuilder.TEXT)
            .appendColumn(COLUMN_CNT, TableBuilder.INTEGER)
            .appendColumn(COLUMN_MILLIS, TableBuilder.INTEGER)
            .appendColumn(ACTION, TableBuilder.TEXT)
            .appendColumn(COLUMN_LAST_UPDATE_MILLIS, TableBuilder.INTEGER)
            .build();

    public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
