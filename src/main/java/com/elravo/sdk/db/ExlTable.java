/*
 * Names the noah_table_exl table and its columns and builds its create and drop statements.
 */
package com.elravo.sdk.db;

public class ExlTable {

    public static final String TABLE_NAME = "noah_table_exl";

    public static final String ID = "id";
    public static final String COLUMN_SLOT_ID = "slotId";
    public static final String COLUMN_TASK_ID = "task_id";
    public static final String COLUMN_TASK_CTM = "task_ctm";
    public static final String COLUMN_TASK_INFOS = "task_infos";

    /**
     * id is a text primary key with not null; because the statement uses 'if not exists', running
     * it on a database that already has the table does nothing.
     */
    public static final String CREATE_TABLE_SQL = TableBuilder.createTable(TABLE_NAME)
            .addColumn(ID, TableBuilder.TEXT, true, false, true)
            .appendColumn(COLUMN_SLOT_ID, TableBuilder.TEXT)
            .appendColumn(COLUMN_TASK_ID, TableBuilder.TEXT)
            .appendColumn(COLUMN_TASK_CTM, TableBuilder.INTEGER)
            .appendColumn(COLUMN_TASK_INFOS, TableBuilder.TEXT)
            .build();

    public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
