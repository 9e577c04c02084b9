/*
 * Builds 'create table if not exists' statements from chained column calls, and hands out
 * increasing sequence numbers.
 */
package com.elravo.sdk.db;

public class TableBuilder {

    public static final String BLOB = "blob";
    public static final String TEXT = "text";
    public static final String INTEGER = "integer";
    public static final String TIMESTAMP = "timestamp";
    public static final String NUMERIC = "numeric";

    /**
     * Starts from the class-load time in millis. nextSequence is synchronized, so concurrent
     * callers get distinct values, each returned before the increment.
     */
    private static long sequence = System.currentTimeMillis();

    public static Builder createTable(String tableName) {

        return new Builder(tableName);
    }

    public static synchronized long nextSequence() {
        return sequence++;
    }

    private interface SqlStatement {

        String build();
    }

    public static class Builder implements SqlStatement {

        private static final String CREATE_PREFIX = "create table if not exists ";
        private StringBuilder sql;

        public Builder(String tableName) {
            sql = new StringBuilder();
            sql.append(CREATE_PREFIX).append(tableName).append(" (");
        }

        /**
         * Appends the column as appendColumn does, then the requested clauses in the order primary
         * key, autoincrement, not null.
         */
        public Builder addColumn(String column, String columnType, boolean primary,
                                 boolean autoIncrement, boolean notNull) {
            appendColumn(column, columnType);
            if (primary) {
                sql.append(" primary key");
            }
            if (autoIncrement) {
                sql.append(" autoincrement");
            }
            if (notNull) {
                sql.append(" not null");
            }
            return this;
        }

        /**
         * Every column, including the first, is prefixed with ', '; build later removes that
         * prefix after the opening parenthesis.
         */
        public Builder appendColumn(String column, String columnType) {
            sql.append(", ").append(column).append(" ").append(columnType);
            return this;
        }

        public Builder addColumnWithDefault(String column, String columnType, long def) {
            sql.append(", ").append(column).append(" ").append(columnType).append(" default").append(" ").append(def);
            return this;
        }

        /**
         * Example: createTable("t").appendColumn("a", "text") holds "create table if not exists t
         * (, a text", which build turns into "... t (a text)". At least one column must be added
         * first; otherwise indexOf returns -1 and replace throws.
         */
        @Override
        public String build() {
            // drop the comma that follows the opening parenthesis
            String prefix = "(, ";
            int start = sql.indexOf(prefix, CREATE_PREFIX.length());
            sql = sql.append(")").replace(start, start + prefix.length(), "(");
            return sql.toString();
        }
    }
}
