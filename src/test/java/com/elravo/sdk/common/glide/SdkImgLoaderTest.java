package com.elravo.sdk.common.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.elravo.sdk.business.engine.AdEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkImgLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aNetworkImageIsDecodedIntoAnImageViewAndAMissingOneFails() throws Exception {
        Bitmap red = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] pngBytes = png.toByteArray();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return "/icon.png".equals(request.getPath())
                        ? new MockResponse().setBody(new Buffer().write(pngBytes)) : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        new AdEngine(app, null);
        ImageView icon = new ImageView(app);
        List<Boolean> results = new ArrayList<>();

        SdkImgLoader.getInstance().decodeNetImage(server.url("/icon.png").toString(), (url, ok, bitmap) -> {
            results.add(ok);
            if (ok) {
                icon.setImageBitmap(bitmap);
            }
        });
        SdkImgLoader.getInstance().decodeNetImage(server.url("/missing.png").toString(), (url, ok, bitmap) -> results.add(ok));
        for (int i = 0; i < 500 && results.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(2, results.size());
        assertTrue(results.contains(true) && results.contains(false));
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        assertNotNull(shown);
        assertEquals(8, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(3, 3));
    }
}
