package com.elravo.sdk.business.subscribe.helper;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.subscribe.model.BookApkInfo;
import com.elravo.sdk.business.subscribe.model.SubscribeEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads the APKs of subscribed apps into the app's "noah_subscribe_apk" folder (one file per package). */
public class SubscribeDownloadHelper {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final File apkDir;

    public SubscribeDownloadHelper(AdEngine adContext) {
        this.apkDir = new File(adContext.getAppContext().getFilesDir(), "noah_subscribe_apk");
    }

    public void downloadApps(List<BookApkInfo> apps, List<SubscribeEvent> events) {
        apkDir.mkdirs();
        for (final BookApkInfo app : apps) {
            final File target = new File(apkDir, app.packageName + ".apk");
            CLIENT.newCall(new Request.Builder().url(app.downloadUrl).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    RunLog.w("Scrdlman", "download of %s failed: %s", app.packageName, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful() || body == null) {
                            RunLog.w("Scrdlman", "download of %s refused: %d", app.packageName, response.code());
                            return;
                        }
                        File part = new File(apkDir, app.packageName + ".apk.part");
                        try (InputStream in = body.byteStream()) {
                            Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                        Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            });
        }
    }
}
