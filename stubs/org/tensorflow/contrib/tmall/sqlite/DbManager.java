// Stand-in for the database manager bundled with Tmall DAI's TensorFlow-lite (not served by any registry): it
// opens (creating when missing) a platform SQLite database of the DAI context by name.
package org.tensorflow.contrib.tmall.sqlite;

import android.content.Context;

import com.tmall.android.dai.internal.SdkContext;

public final class DbManager {

    private static final DbManager INSTANCE = new DbManager();

    public static DbManager getInstance() {
        return INSTANCE;
    }

    private DbManager() {
    }

    public Database openOrCreateDatabase(String name) {
        return new Database(SdkContext.getInstance().getContext().openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
    }
}
