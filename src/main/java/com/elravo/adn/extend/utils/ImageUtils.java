package com.elravo.adn.extend.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.base.utils.HashUtil;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 广告图片下载到私有目录，按 url 的 md5 命名
 */
public class ImageUtils {
    private static final String DIR = "noah_adn_images";

    public interface ImageDownloadCallback {
        void onResult(boolean success, String url, String error);
    }

    public static String getLocalPath(Context context, String url) {
        File dir = new File(context.getFilesDir(), DIR);
        return new File(dir, HashUtil.getMD5(url)).getAbsolutePath();
    }

    public static Bitmap loadBitmap(Context context, String url) {
        File file = new File(getLocalPath(context, url));
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static void downloadImage(final String url, final ImageDownloadCallback callback) {
        if (StringUtil.isEmpty(url)) {
            if (callback != null) {
                callback.onResult(false, url, "url is empty");
            }
            return;
        }
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                String error = download(url);
                if (callback != null) {
                    callback.onResult(error == null, url, error);
                }
            }
        });
    }

    private static String download(String url) {
        File target = new File(getLocalPath(AdEngine.getApplicationContext(), url));
        if (target.exists()) {
            return null;
        }
        target.getParentFile().mkdirs();
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return "http code " + code;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            out = null;
            return temp.renameTo(target) ? null : "rename failed";
        } catch (Exception e) {
            return e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
        } finally {
            CommonUtils.closeQuietly(in);
            CommonUtils.closeQuietly(out);
            temp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
