// Stand-in for Alibaba NewSharedPreferences (com.elravo.external.newsharedpreferences, not served by any registry):
// the SDK reads its preferences through it; here they are the platform SharedPreferences.
package com.elravo.external.newsharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's SharedPreferences, one private file per name. */
public final class PreferencesHelper {

    private PreferencesHelper() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
