// Stand-in for the Tmall DAI (Walle) SDK's internal constants (not served by any registry): the folder, under the
// app's files, where DAI keeps its databases.
package com.tmall.android.dai.internal;

public final class Constants {

    private Constants() {
    }

    public static final class Path {
        public static final String DATABASE_PATH = "/dai/database";

        private Path() {
        }
    }
}
