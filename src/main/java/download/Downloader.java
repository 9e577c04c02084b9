/*
 * Fetches a URL as a streamed body through RetrofitClient and DownloadApi, writes it to a file on
 * the scheduler from SchedulerHelper.get(), and reports each stage as a Message to a Handler that
 * calls the DownloadListener2 on the handler's looper thread. Message codes are 0 for start (total
 * length in obj), 2 for progress (lengths in the Bundle), 1 for success (File in the Bundle) and 3
 * for failure (text in obj). download must set the listener before creating the handler, because
 * the handler copies the listener once at construction.
 */
package download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.base.helper.SchedulerHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class Downloader {

    /**
     * Static, so the one-second progress throttle is shared by all Downloader instances;
     * concurrent downloads share one window.
     */
    private static long lastUpdateTime;

    private Handler handler;
    private Downloader.DownloadListener2 listener;

    public Downloader() {
    }

    private void writeResponseToFile(ResponseBody responseBody, String savePath, String fileName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // OkHttp returns -1 when the length is unknown; then onStart gets -1 and no progress
            // messages are sent.
            long totalLen = responseBody.contentLength();
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = totalLen;
            handler.sendMessage(msg);
            inputStream = responseBody.byteStream();
            File destDir = new File(savePath);
            // Creates the whole directory chain, e.g. "<files>/<appName>/apk", on first use.
            if (!destDir.exists()) {
                destDir.mkdirs();
            }

            File destFile = new File(savePath, fileName);
            // Any leftover file of the same name, such as an earlier partial temp file, is deleted
            // before writing.
            if (destFile.exists()) {
                destFile.delete();
            }

            outputStream = new FileOutputStream(destFile);
            int read;
            byte[] buf = new byte[2048];
            int currentLength = 0;
            Bundle progressInfo = new Bundle();

            while ((read = inputStream.read(buf)) != -1) {
                currentLength += read;
                ((OutputStream) outputStream).write(buf, 0, read);
                if (totalLen > 0) {

                    // report progress at most once per second, and always at the end
                    if (currentLength >= totalLen || System.currentTimeMillis() - lastUpdateTime >= 1000) {
                        lastUpdateTime = System.currentTimeMillis();
                        Message progressMsg = Message.obtain();
                        progressMsg.what = 2;
                        progressInfo.putLong("current_length", (long) currentLength);
                        progressInfo.putLong("total_length", totalLen);
                        progressMsg.setData(progressInfo);
                        handler.sendMessage(progressMsg);
                    }
                }
            }

            ((OutputStream) outputStream).flush();

            // Sent only after the loop reaches end of stream and the data is flushed; the bundle
            // still carries the last progress values along with the file.
            Message completeMsg = Message.obtain();
            completeMsg.what = 1;
            progressInfo.putSerializable("file_key", destFile);
            completeMsg.setData(progressInfo);
            handler.sendMessage(completeMsg);
        } catch (Exception e) {
            Message errorMsg = Message.obtain();
            errorMsg.what = 3;
            errorMsg.obj = e.toString();
            handler.sendMessage(errorMsg);
        } finally {
            // Close errors are swallowed; success or failure has already been reported by then.
            try {
                if (outputStream != null) {
                    ((OutputStream) outputStream).close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {

            }
        }
    }

    public void download(String downloadUrl, final String savePath, final String fileName, final Downloader.DownloadListener2 listener) {
        this.listener = listener;
        // new Handler() binds to the calling thread's Looper, so download must be called on a
        // thread that has one, such as the main thread; listener callbacks then run there.
        this.handler = new DownloadListener2ProgressHandler(this);
        ((DownloadApi) RetrofitClient.getInstance().create(DownloadApi.class)).downloadFile(downloadUrl).subscribeOn(SchedulerHelper.get()).observeOn(SchedulerHelper.get()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // The streaming Observable emits one body; the whole file is written inside this
                // call.
                Downloader.this.writeResponseToFile(responseBody, savePath, fileName);
            }

            // Request-level failures, including non-2xx responses surfaced by the RxJava2 adapter,
            // map to the same failure code as write errors.
            @Override
            public void onError(Throwable e) {
                Message errorMsg = Message.obtain();
                errorMsg.what = 3;
                errorMsg.obj = e.toString();
                handler.sendMessage(errorMsg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public Downloader.DownloadListener2 getListener() {
        return this.listener;
    }

    /**
     * onStart receives the reported content length, which may be -1; progress is reported in
     * bytes.
     */
    public interface DownloadListener2 {
        void onStart(long totalLength);

        void onProgress(long currentLength, long totalLength);

        void onFailure(String message);

        void onSuccess(File file);
    }

    /**
     * Static nested class so the Handler does not hold the Downloader; it keeps only the listener
     * copied when constructed.
     */
    private static class DownloadListener2ProgressHandler extends Handler {
        private DownloadListener2 listener;

        DownloadListener2ProgressHandler(Downloader downloader) {
            listener = downloader.getListener();
        }

        @Override
        public void handleMessage(Message msg) {
            // A null listener means every message is silently dropped.
            if (listener == null) {
                return;
            }
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 0:
                    listener.onStart((Long) msg.obj);
                    break;
                case 1:
                    listener.onSuccess((File) bundle.getSerializable("file_key"));
                    break;
                case 2:
                    listener.onProgress(bundle.getLong("current_length"), bundle.getLong("total_length"));
                    break;
                case 3:
                    listener.onFailure((String) msg.obj);
            }

        }
    }

}
