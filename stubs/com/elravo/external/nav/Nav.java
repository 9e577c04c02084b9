// Stand-in for the relocated Nav router library (com.elravo.external.nav, obfuscated, not served here):
// a(context).u().d(url) opens a link or deeplink with ACTION_VIEW.
package com.elravo.external.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class Nav {
    private final Context context;
    private boolean allowExternal;

    private Nav(Context context) {
        this.context = context;
    }

    public static Nav a(Context context) {
        return new Nav(context);
    }

    public Nav u() {
        allowExternal = true;
        return this;
    }

    public boolean d(String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!allowExternal) {
            intent.setPackage(context.getPackageName());
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
