// Stand-in for the SQLite cursor bundled with Tmall DAI's TensorFlow-lite (not served by any registry): the
// platform cursor of the query.
package org.tensorflow.contrib.tmall.sqlite;

import android.database.CursorWrapper;

public class Cursor extends CursorWrapper {

    public Cursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
