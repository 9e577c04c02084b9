package net.jalvovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityTransportTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    private String url;

    @Before
    public void start() throws Exception {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        url = server.url("/ms/report").toString();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private static void assertAnswer(String code, String body, Object[] result) {
        assertEquals(code, result[0]);
        assertEquals(body, result[1] == null ? null : new String((byte[]) result[1]));
    }

    @Test
    public void httpUrlClientGetAndPostReturnCodeAndBody() throws Exception {
        server.enqueue(new MockResponse().setBody("token=1"));
        server.enqueue(new MockResponse().setBody("saved"));
        assertAnswer("200", "token=1", new HttpUrlClient().get(url, "UA/1", "application/json"));
        assertAnswer("200", "saved", new HttpUrlClient().post(url, new byte[]{4, 5}, "UA/1", "application/json"));
        assertEquals("/ms/report", server.takeRequest().getPath());
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        assertArrayEquals(new byte[]{4, 5}, post.getBody().readByteArray());
    }

    @Test
    public void retrofitClientGetAndPostReturnCodeAndBody() throws Exception {
        server.enqueue(new MockResponse().setBody("got"));
        server.enqueue(new MockResponse().setBody("posted"));
        assertAnswer("200", "got", new RetrofitHttpClient().get(url, "UA/1", null));
        assertAnswer("200", "posted", new RetrofitHttpClient().post(url, new byte[]{1, 2, 3}, "UA/1", "application/octet-stream"));
        assertEquals("GET", server.takeRequest().getMethod());
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        assertArrayEquals(new byte[]{1, 2, 3}, post.getBody().readByteArray());
    }

    /** Only a 200 (HttpUrlClient) / 2xx (TTNet) answer carries a body; a dead server answers code -1. */
    @Test
    public void errorAnswersCarryTheCodeButNoBody() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(204));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));
        assertAnswer("204", null, new HttpUrlClient().get(url, null, null));
        assertAnswer("404", null, new HttpUrlClient().get(url, null, null));
        assertAnswer("500", null, new RetrofitHttpClient().get(url, null, null));
        server.shutdown();
        assertAnswer("-1", null, new HttpUrlClient().get(url, null, null));
        assertAnswer("-1", null, new RetrofitHttpClient().get(url, null, null));
    }

    /** A download goes to the file, not into the answer. */
    @Test
    public void downloadWritesTheFile() throws Exception {
        server.enqueue(new MockResponse().setBody("apk-bytes"));
        server.enqueue(new MockResponse().setBody("so-bytes"));
        File a = new File(tmp.getRoot(), "a.bin");
        File b = new File(tmp.getRoot(), "b.bin");
        assertAnswer("200", null, new HttpUrlClient().download(url, a.getPath(), null));
        assertAnswer("200", null, new RetrofitHttpClient().download(url, b.getPath(), null));
        assertEquals("apk-bytes", new String(Files.readAllBytes(a.toPath())));
        assertEquals("so-bytes", new String(Files.readAllBytes(b.toPath())));
    }
}
