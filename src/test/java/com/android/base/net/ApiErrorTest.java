package com.android.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.base.helper.Pref;
import com.android.base.net.exception.ApiException;
import com.torlania.cloud.remote.base.ResponseObserver2;
import com.torlania.cloud.remote.model.VmShareUrl;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.http.GET;

/** API errors reach the caller as ApiException: from the converter, from the unwrap function, and for a broken body. */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorTest {

    interface Api {
        @GET("share")
        Observable<BaseResponse<VmShareUrl>> share();
    }

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Pref.edit().putString(HostConfig.KEY_API_HOST, server.url("/api/").toString()).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Observable<VmShareUrl> call(String body) {
        server.enqueue(new MockResponse().setBody(body));
        return ApiClient.getInstance().create(Api.class).share().flatMap(new ResponseFunction<>());
    }

    @Test
    public void serverErrorCodeReachesCallerThroughConverter() throws Exception {
        TestObserver<VmShareUrl> observer = call("{\"code\":1002,\"message\":\"login expired\"}").test();
        observer.awaitTerminalEvent();
        ApiException e = (ApiException) observer.errors().get(0);
        assertEquals(1002, e.getCode());
        assertEquals("login expired", e.getDisplayMessage());
        assertEquals("/api/share", server.takeRequest().getPath());
    }

    @Test
    public void unwrapGivesDataOnSuccessAndApiExceptionOtherwise() {
        BaseResponse<String> ok = new BaseResponse<>();
        ok.code = BaseResponse.SUCCESS;
        ok.data = "x";
        assertEquals("x", Observable.just(ok).flatMap(new ResponseFunction<>()).blockingFirst());

        BaseResponse<String> failed = new BaseResponse<>();
        failed.code = 1001;
        failed.message = "banned";
        ApiException e = (ApiException) Observable.just(failed).flatMap(new ResponseFunction<>()).test().errors().get(0);
        assertEquals(1001, e.getCode());
        assertEquals("banned", e.getDisplayMessage());

        ok.data = null;
        assertEquals(1, Observable.just(ok).flatMap(new ResponseFunction<>()).test().errorCount());
    }

    @Test
    public void anUnhandledFailureShowsTheServersMessage() {
        call("{\"code\":777,\"message\":\"server busy\"}").blockingSubscribe(new ResponseObserver2<VmShareUrl>(null) {
            @Override
            public void onSuccess(VmShareUrl url) {
            }
        });
        assertEquals("server busy", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brokenBodyIsAFailureNotACrash() {
        AtomicReference<ApiException> failure = new AtomicReference<>();
        AtomicReference<VmShareUrl> success = new AtomicReference<>();
        call("{\"code\":200,\"data\":{\"shareUrl\":").blockingSubscribe(new ResponseObserver2<VmShareUrl>(null) {
            @Override
            public void onSuccess(VmShareUrl url) {
                success.set(url);
            }

            @Override
            public void onFailure(ApiException e) {
                failure.set(e);
            }
        });
        assertNull(success.get());
        assertEquals(ApiException.UNKNOWN, failure.get().getCode());
        assertTrue(failure.get().getCause() != null);
    }
}
