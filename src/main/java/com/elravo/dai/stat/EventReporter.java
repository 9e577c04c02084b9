/*
 * Shared constants giving the database file name and the table name.
 */
package com.elravo.dai.stat;

public class EventReporter {

    public static final String DB_NAME = "noah_wa_stat.db";

    public static final String TABLE_NAME = "wa_stat";

}
