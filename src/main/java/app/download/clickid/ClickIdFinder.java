/*
 * Looks up an ad click id for this app by querying a fixed list of other apps' download content
 * providers on a background thread. find builds one content URI per package, in the same order as
 * providerPackages. It hands those URIs, the projection and this app's package name to a
 * ClickIdQueryTask, which reports the outcome through the callback.
 */
package app.download.clickid;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callback.ClickIdCallback;

/**
 * @description 用于获取clickId
 */
public class ClickIdFinder {

    /**
     * Order matters: ClickIdQueryTask maps the i-th URI back to the i-th entry here to name the
     * source package.
     */
    final String[] providerPackages =
            {"com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite",
                    "com.ss.android.ugc.live",
                    "com.ss.android.article.news", "com.ss.android.article.lite", "com.ss.android.article.video",
                    "com.dragon.read", "com.xs.fm"};

    final ContentResolver resolver;

    private ExecutorService executor;
    private final Context context;

    public ClickIdFinder(Context context) {
        this.context = context;
        resolver = context.getContentResolver();
        // A cached pool runs the query, so the callback fires on a worker thread, not on the
        // caller's thread.
        executor = Executors.newCachedThreadPool();
    }

    public synchronized void find(ClickIdCallback callback) {
        Log.i("TTDownloaderProvider", "开始检查");
        ArrayList<Uri> uriList = new ArrayList();
        String[] packages = providerPackages;
        int length = packages.length;
        for (int i = 0; i < length; i++) {
            String packageName = packages[i];
            Uri uri = new Uri.Builder().scheme("content")
                    .authority(packageName + ".downloadlib.addownload.TTDownloaderProvider")
                    .appendPath("download_click_id").build();
            uriList.add(uri);
        }
        String[] projection = new String[]{"clickid", "packagename"};
        String packageName = context.getPackageName();
        String[] selectionArgs = new String[]{packageName};
        executor.execute(new ClickIdQueryTask(this, uriList, projection, selectionArgs, callback));
    }
}
