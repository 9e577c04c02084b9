package com.elravo.adn.huichuan.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elravo.adn.huichuan.feedback.FeedbackRequester;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Huichuan's HTTP: UrlConnectionHttpClient's GET and POST, and a feedback sent through HttpClient. */
@RunWith(RobolectricTestRunner.class)
public class HcHttpTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static final class Answer implements HttpCallback {
        final CountDownLatch done = new CountDownLatch(1);
        int code;
        String body;

        @Override
        public void onSuccess(int httpCode, byte[] value, int length) {
            code = httpCode;
            body = new String(value, 0, length, StandardCharsets.UTF_8);
            done.countDown();
        }

        @Override
        public void onError(Throwable error, String message) {
            code = -1;
            done.countDown();
        }
    }

    @Test
    public void urlConnectionClientGetsAndPosts() throws Exception {
        server.enqueue(new MockResponse().setBody("got"));
        server.enqueue(new MockResponse().setResponseCode(201).setBody("posted"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        UrlConnectionHttpClient client = new UrlConnectionHttpClient();

        Answer get = new Answer();
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Test", "1");
        client.sendGet(server.url("/g?a=1").toString(), headers, null, get);
        assertTrue(get.done.await(10, TimeUnit.SECONDS));
        assertEquals(200, get.code);
        assertEquals("got", get.body);
        RecordedRequest first = server.takeRequest();
        assertEquals("GET", first.getMethod());
        assertEquals("1", first.getHeader("X-Test"));

        Answer post = new Answer();
        client.sendPost(server.url("/p").toString(), 5000, null, "{\"k\":1}".getBytes(StandardCharsets.UTF_8), post);
        assertTrue(post.done.await(10, TimeUnit.SECONDS));
        assertEquals(201, post.code);
        RecordedRequest second = server.takeRequest();
        assertEquals("POST", second.getMethod());
        assertEquals("{\"k\":1}", second.getBody().readUtf8());
    }

    @Test
    public void feedbackReachesItsUrlAndItsStatusComesBack() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(204));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        final int[] result = {0};
        final CountDownLatch done = new CountDownLatch(1);

        FeedbackRequester.sendFeedbackRequest(server.url("/track?e=1").toString(), (success, statusCode) -> {
            result[0] = success ? statusCode : -1;
            done.countDown();
        });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(204, result[0]);
        assertEquals("/track?e=1", server.takeRequest().getPath());
    }
}
