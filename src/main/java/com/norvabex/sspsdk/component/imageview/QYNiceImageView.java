package com.norvabex.sspsdk.component.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.norvabex.sspsdk.click.Callback;
import com.norvabex.sspsdk.http.HttpUtils;
import com.norvabex.sspsdk.scheduler.ThreadPools;
import com.norvabex.sspsdk.util.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * An image view that loads its picture from a url (or a cached file path) in the background and
 * tells its callback the result: 1 when shown, else the HTTP status or -1.
 */
public class QYNiceImageView extends ImageView {
    private Callback callback;
    private String url;
    private float aspectRatio;

    public QYNiceImageView(Context context) {
        super(context);
    }

    public QYNiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Width over height of the loaded picture, 0 before it is loaded. */
    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setCircle(boolean circle) {
        setClipToOutline(circle);
        setOutlineProvider(circle ? new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        } : ViewOutlineProvider.BACKGROUND);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setImageUrl(final String imageUrl) {
        url = imageUrl;
        if (imageUrl == null || imageUrl.trim().isEmpty()) {
            done(null, -1, imageUrl);
            return;
        }
        ThreadPools.getCommonScheduler().execute(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                Bitmap bitmap = null;
                try {
                    if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                        HttpURLConnection connection = HttpUtils.openConnection(imageUrl, "GET", 10000, null);
                        if (connection != null) {
                            status = connection.getResponseCode();
                            if (status == 200) {
                                try (InputStream in = connection.getInputStream()) {
                                    bitmap = BitmapFactory.decodeStream(in);
                                }
                            }
                            connection.disconnect();
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(imageUrl.replace("file://", ""));
                    }
                } catch (Exception e) {
                    Logger.error("ssp_image", "load " + imageUrl, e);
                }
                done(bitmap, bitmap != null ? 1 : (status == 200 ? -1 : status), imageUrl);
            }
        });
    }

    private void done(final Bitmap bitmap, final int result, final String loadedUrl) {
        ThreadPools.getWrapperExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (loadedUrl != null && !loadedUrl.equals(url)) {
                    return;
                }
                if (bitmap != null) {
                    aspectRatio = bitmap.getHeight() == 0 ? 0 : (float) bitmap.getWidth() / bitmap.getHeight();
                    setImageBitmap(bitmap);
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }
}
