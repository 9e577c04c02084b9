package app.download.clickid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import callback.ClickIdCallback;

@RunWith(RobolectricTestRunner.class)
public class ClickIdFinderTest {

    /** A ByteDance app's download provider: one row (clickid, packagename) for the advertiser package it knows. */
    public static class DownloadProvider extends ContentProvider {
        String clickId;
        String forPackage;
        boolean denied;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (denied) {
                throw new SecurityException("not exported");
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().equals("/download_click_id") && args[0].equals(forPackage)) {
                cursor.addRow(new Object[]{clickId, forPackage});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static final String ME = RuntimeEnvironment.getApplication().getPackageName();

    private static DownloadProvider provider(String app, String clickId, String forPackage) {
        DownloadProvider p = Robolectric.buildContentProvider(DownloadProvider.class)
                .create(app + ".downloadlib.addownload.TTDownloaderProvider").get();
        p.clickId = clickId;
        p.forPackage = forPackage;
        return p;
    }

    private static String[] find() throws InterruptedException {
        final String[] result = {"not called"};
        final CountDownLatch done = new CountDownLatch(1);
        new ClickIdFinder(RuntimeEnvironment.getApplication()).find(new ClickIdCallback() {
            @Override public void onSuccess(String packageName, String clickId) {
                result[0] = packageName + "|" + clickId;
                done.countDown();
            }

            @Override public void onFail() {
                result[0] = "fail";
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void findsTheClickIdOfTheProviderThatHasOne() throws Exception {
        provider("com.dragon.read", "clk-42", ME);
        assertEquals("com.dragon.read|clk-42", find()[0]);
    }

    /** Empty click ids, rows for other advertisers and refusing providers are passed over; the first real one wins. */
    @Test
    public void skipsProvidersWithoutAnAnswerAndKeepsTheOrder() throws Exception {
        provider("com.ss.android.ugc.aweme", "", ME);
        provider("com.ss.android.ugc.live", "clk-other", "com.other.app");
        provider("com.ss.android.article.news", "clk-x", ME).denied = true;
        provider("com.ss.android.article.video", "clk-video", ME);
        provider("com.xs.fm", "clk-fm", ME);
        assertEquals("com.ss.android.article.video|clk-video", find()[0]);
    }

    @Test
    public void failsWhenNoProviderAnswers() throws Exception {
        provider("com.ss.android.ugc.aweme", "", ME);
        assertEquals("fail", find()[0]);
    }
}
