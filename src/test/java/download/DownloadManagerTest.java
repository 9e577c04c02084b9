package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.android.base.helper.Pref;
import com.android.base.net.HostConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Downloads through DownloadManager: written, reported and installed; not started twice; failures free the URL. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    static class Recorder implements Downloader.DownloadListener2 {
        long started = -1;
        long progress;
        long total;
        String failure;
        File success;

        @Override
        public void onStart(long totalLength) {
            started = totalLength;
        }

        @Override
        public void onProgress(long currentLength, long totalLength) {
            progress = currentLength;
            total = totalLength;
        }

        @Override
        public void onFailure(String message) {
            failure = message;
        }

        @Override
        public void onSuccess(File file) {
            success = file;
        }

        boolean done() {
            return failure != null || success != null;
        }
    }

    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider caches its roots statically; each Robolectric test has a new files dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Pref.edit().putString(HostConfig.KEY_API_HOST, server.url("/").toString()).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper (where the download reports) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void apkIsDownloadedReportedAndHandedToInstaller() throws Exception {
        byte[] bytes = new byte[10_000];
        Arrays.fill(bytes, (byte) 7);
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes)).throttleBody(4096, 50, TimeUnit.MILLISECONDS));
        String url = server.url("/files/game.apk").toString();
        Recorder recorder = new Recorder();

        assertTrue(DownloadManager.getInstance().downloadUrlTo("game.apk", url, recorder));
        assertFalse(DownloadManager.getInstance().downloadUrlTo("game.apk", url, new Recorder()));
        await(recorder::done);

        assertNull(recorder.failure);
        assertEquals(bytes.length, recorder.started);
        assertEquals(bytes.length, recorder.progress);
        assertEquals(bytes.length, recorder.total);
        assertEquals("game.apk", recorder.success.getName());
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(recorder.success.toPath())));
        assertEquals(1, server.getRequestCount());
        assertEquals("/files/game.apk", server.takeRequest().getPath());
        assertFalse(DownloadManager.getInstance().isDownloading(url));

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
    }

    @Test
    public void serverErrorReportsFailureAndFreesTheUrlForARetry() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("retried"));
        String url = server.url("/files/broken.txt").toString();
        Recorder first = new Recorder();

        assertTrue(DownloadManager.getInstance().downloadUrlTo(null, url, first));
        await(first::done);
        assertNull(first.success);
        assertTrue(first.failure.contains("500"));
        assertFalse(DownloadManager.getInstance().isDownloading(url));

        Recorder retry = new Recorder();
        assertTrue(DownloadManager.getInstance().downloadUrlTo(null, url, retry));
        await(retry::done);
        assertEquals("broken.txt", retry.success.getName());
        assertEquals("retried", new String(Files.readAllBytes(retry.success.toPath()), "UTF-8"));
    }

    @Test
    public void fileNameRulesAndAnAlreadyDownloadedFileShortCircuits() throws Exception {
        assertEquals("a.apk", DownloadManager.getFileName("http://h/x/y/a.apk"));
        assertNull(DownloadManager.getFileName(""));
        char[] longName = new char[196];
        Arrays.fill(longName, 'n');
        String name = new String(longName) + ".apk";
        assertEquals(name, DownloadManager.getFileName("http://h/" + name));
        String cut = DownloadManager.getFileName("http://h/m" + name);
        assertEquals(name.substring(100), cut);
        assertFalse(DownloadManager.getInstance().downloadUrlTo("x.apk", "", new Recorder()));

        // downloadApk names the file <app>_<channel>_<name>.apk; one already there is reported at once and installed.
        File dir = new File(DownloadTask.getDownloadDir());
        dir.mkdirs();
        File existing = new File(dir, "Cloud_official_v2.apk");
        try (FileOutputStream out = new FileOutputStream(existing)) {
            out.write(1);
        }
        Recorder recorder = new Recorder();
        DownloadManager.getInstance().downloadApk(server.url("/v2.apk").toString(), "v2", recorder);
        assertEquals(existing, recorder.success);
        assertEquals(0, server.getRequestCount());
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }
}
