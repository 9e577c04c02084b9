/*
 * Names the ad_local_ac table and its columns and builds its create and drop statements.
 */
package com.elravo.sdk.db;

public class AdLocalAcTable {

    public static final String TABLE_NAME = "ad_local_ac";

    public static final String ID = "id";
    public static final String COLUMN_SLOT_ID = "slotId";
    public static final String COLUMN_PLACEMENT_ID = "placement_id";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_ACTION_TYPE = "action_type";
    public static final String COLUMN_ACTION_HASH = "action_hash";

    /**
     * Builds "create table if not exists ad_local_ac (id text primary key, slotId text,
     * placement_id text, time integer, action_type text, action_hash integer)"; id carries no
     * autoincrement or not-null clause.
     */
    public static final String CREATE_TABLE_SQL = TableBuilder.createTable(TABLE_NAME)
            .addColumn(ID, TableBuilder.TEXT, true, false, false)
            .appendColumn(COLUMN_SLOT_ID, TableBuilder.TEXT)
            .appendColumn(COLUMN_PLACEMENT_ID, TableBuilder.TEXT)
            .appendColumn(COLUMN_TIME, TableBuilder.INTEGER)
            .appendColumn(COLUMN_ACTION_TYPE, TableBuilder.TEXT)
            .appendColumn(COLUMN_ACTION_HASH, TableBuilder.INTEGER)
            .build();

    public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
