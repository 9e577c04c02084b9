/*
 * Runs off the caller's thread and walks the URIs from ClickIdFinder in order. It asks each
 * provider for the row whose packagename equals this app's package. The callback is invoked once:
 * onSuccess for the first match, or onFail after the list is exhausted.
 */
package app.download.clickid;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import callback.ClickIdCallback;

// 依次查询各应用的下载Provider，取第一个非空的clickid
class ClickIdQueryTask implements Runnable {
    final ArrayList uris;
    final String[] projection;
    final String[] selectionArgs;
    final ClickIdCallback callback;
    final ClickIdFinder owner;

    ClickIdQueryTask(ClickIdFinder owner, ArrayList uris, String[] projection, String[] selectionArgs, ClickIdCallback callback) {
        this.owner = owner;
        this.uris = uris;
        this.projection = projection;
        this.selectionArgs = selectionArgs;
        this.callback = callback;
    }

    @Override
    public void run() {
        int i = 0;
        while (i < uris.size()) {
            try {
                Uri uri = (Uri) uris.get(i);
                Cursor cursor = owner.resolver.query(uri, projection, "packagename = ?", selectionArgs, (String) null);
                // A null cursor or an empty result means that provider has nothing for this app,
                // so the next one is tried.
                if (cursor == null || !cursor.moveToFirst()) {
                    ++i;
                    continue;
                }
                // Index i names the package because the URI list was built in providerPackages
                // order.
                String packageName = owner.providerPackages[i];
                String clickid = cursor.getString(cursor.getColumnIndex("clickid"));
                Log.i("TTDownloaderProvider", "获取到的来源包名为: " + packageName + " " + clickid);
                if(!TextUtils.isEmpty(clickid)) {
                    callback.onSuccess(packageName, clickid);
                    cursor.close();
                    return;
                }
                ++i;
            } catch (SecurityException exception) {
                Log.i("TTDownloaderProvider", "访问拒绝");
                ++i;
            }
        }

        Log.i("TTDownloaderProvider", "遍历完了，没拿到广告主对应的clickid");
        callback.onFail();
    }
}
