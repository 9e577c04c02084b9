/*
 * Tracks app downloads started from ads and reports when the downloaded app gets installed. A
 * single shared instance keeps one DownloadTask per download click id and a list of weakly held
 * status listeners per key. Task progress arrives through DownloadEventForwarder and is fanned out
 * by notifyListeners. Installs are found two ways: by a PackageChangeReceiver created on the first
 * startDownload call, and by an InstalledAppScanner that checks each stored record's package. The
 * scanner runs when the instance is built and again from ToggleListener. An install with a stored
 * record, unless InstallSwitch holds it back, removes the record, reports an install event,
 * releases the task and notifies listeners.
 */
package com.norvabex.sspsdk.e.install;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.common.Toaster;
import com.norvabex.sspsdk.download.AdRecordStore;
import com.norvabex.sspsdk.download.DownloadRequest;
import com.norvabex.sspsdk.download.DownloadTask;
import com.norvabex.sspsdk.download.DownloadUtils;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.config.AppScanner;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.tracking.AdEventDispatcher;
import com.norvabex.sspsdk.scheduler.ThreadPools;
import com.norvabex.sspsdk.util.AppContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadController {

    /**
     * Assigned once under the class lock in getInstance; volatile so other threads see the fully
     * built instance.
     */
    private static volatile DownloadController instance;

    /**
     * Callbacks run synchronously inside notifyListeners while the lock is held, on whichever
     * thread reported the change: a task callback, the package receiver or the scanner thread.
     */
    public interface StatusListener {

        /**
         * 下载状体变化
         *
         * @param downloadResult downloadResult
         */
        void onStatusChanged(DownloadResult downloadResult);
    }

    /**
     * 准备下载安装
     *
     * @param request request
     * @return 下载状态
     */
    public int prepareInstall(@NonNull DownloadRequest request) {
        // prepare() runs before any check, so the click id and package name read below come from
        // the prepared request.
        request.prepare();
        if (WebViewUtils.isInvalid(request.getDownloadClickId())) {
            return 6;
        }
        // An already installed package short-circuits: listeners on this click id get status 7 at
        // 100 and nothing is enqueued.
        if (WebViewUtils.isInstalled(request.getPackageName())) {
            DownloadResult ret = new DownloadResult(7, 100);
            notifyListeners(request.getDownloadClickId(), ret);
            return 7;
        }
        // 提交下载前先更新状态
        request.setStatus(9);
        // Returns 1 when DownloadUtils accepts the enqueue, and otherwise 6, the same code
        // returned for an invalid click id.
        return DownloadUtils.enqueue(request.getDownloadUrl(),
                request.getFileName(), request) ? 1 : 6;
    }

    /**
     * 开始下载
     * @param request request
     * @return 返回boolean
     */
    public boolean startDownload(@NonNull DownloadRequest request) {
        // The receiver and the app state callback are set up only on the first download.
        // markRegistered must come before register, because register does nothing while the flag
        // is false.
        if (receiver == null) {
            receiver = new PackageChangeReceiver();
            receiver.setListener(receiverListener);
            receiver.markRegistered();
            receiver.register();
            // ToggleListener reads controller.receiver directly, so the receiver is assigned
            // before this callback is added.
            AppContext.addAppStateCallback(new ToggleListener(this));
        }
        // A second call for the same click id toggles the existing task: status 1 pauses it, and
        // any other status starts it again. Only a missing task creates a new one, wired to a
        // DownloadEventForwarder.
        DownloadTask task = tasks.get(request.getDownloadClickId());
        if (task != null) {
            if (task.getStatus() == 1) {
                Toaster.show(AppContext.getContext(), "下载暂停", 1);
                task.pause();
            } else {
                Toaster.show(AppContext.getContext(), "应用下载中", 1);
                task.start();
            }
            task.getStatus();
        } else {
            task = new DownloadTask(AppContext.getContext(), request, new DownloadEventForwarder(this));
            tasks.put(request.getDownloadClickId(), task);
            task.start();
        }
        return true;
    }

    /**
     * 获取下载状态
     *
     * @param request 请求对象
     * @param listener 回调监听
     * @return DownloadResult
     */
    public DownloadResult getStatus(@NonNull DownloadRequest request, StatusListener listener) {
        if (request == null) {
            return null;
        }
        String downloadClickId = request.getDownloadClickId();
        if (WebViewUtils.isInvalid(downloadClickId)) {
            return new DownloadResult(6, 0);
        }
        if (WebViewUtils.isInstalled(request.getPackageName())) {
            return new DownloadResult(7, 0);
        }
        // Registration happens only after the invalid-id and already-installed checks, so those
        // early results leave nothing registered.
        synchronized (lock) {
            // Listeners are held weakly, so the caller must keep its own reference for callbacks
            // to arrive. The same listener passed twice gets two entries.
            List<WeakReference<StatusListener>> q = listeners.get(downloadClickId);
            if (q == null) {
                q = new ArrayList<>();
                q.add(new WeakReference<StatusListener>(listener));
                listeners.put(downloadClickId, q);
            } else {
                q.add(new WeakReference<StatusListener>(listener));
            }
        }
        // A live task takes precedence over the stored record.
        DownloadTask task = tasks.get(downloadClickId);
        if (task != null) {
            return new DownloadResult(task.getStatus(), task.getProgress());
        }
        // If we don't have a task, query the stored record for the current status
        DownloadRequest r = adStore.find(downloadClickId);
        // Example: with no task and a record having eventType 3, downloadType 1 and downloadStatus
        // 5, the result is (5, 100). With downloadStatus 4 it is (2, the record's progress). A
        // downloadType of 3 or more gives (0, 0), as do eventType 0 or 5 or no record at all.
        if (r != null && r.getEventType() != 0 && r.getEventType() != 5) {
            if (r.getDownloadType() >= 3) {
                return new DownloadResult(0, 0);
            }
            if (r.getDownloadStatus() == 5) {
                return new DownloadResult(5, 100);
            }
            return new DownloadResult(2, r.getProgress());
        }
        return new DownloadResult(0, 0);
    }

    /**
     * Removes only the first entry whose referent is this listener, so a listener added by two
     * getStatus calls keeps one entry. Invalid ids and unknown keys are ignored.
     */
    public void unregisterListener(@NonNull DownloadRequest request, StatusListener listener) {
        if (request == null) {
            return;
        }
        String downloadClickId = request.getDownloadClickId();
        if (WebViewUtils.isInvalid(downloadClickId)) {
            return;
        }
        synchronized (lock) {
            List<WeakReference<StatusListener>> q = listeners.get(downloadClickId);
            if (q == null || q.isEmpty()) {
                return;
            }
            Iterator<WeakReference<StatusListener>> iterator = q.iterator();
            while (iterator.hasNext()) {
                WeakReference<StatusListener> r = iterator.next();
                if (r.get() == listener) {
                    iterator.remove();
                    return;
                }
            }
        }
    }

    /**
     * Delivers the result to each live listener under the key and drops entries whose referent has
     * been collected. It is package-private so the forwarder, the receiver listener and the
     * scanner can call it.
     */
    void notifyListeners(String downloadClickId, DownloadResult result) {
        synchronized (lock) {
            List<WeakReference<StatusListener>> q = listeners.get(downloadClickId);
            if (q == null || q.isEmpty()) {
                listeners.size();
                return;
            }
            Iterator<WeakReference<StatusListener>> iterator = q.iterator();
            while (iterator.hasNext()) {
                WeakReference<StatusListener> next = iterator.next();
                next.hashCode();
                StatusListener l = next.get();
                if (l != null) {
                    l.onStatusChanged(result);
                } else {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Guarded by lock. Registration always uses a click id, while notifyListeners looks up
     * whatever key its caller passes.
     */
    private final Map<String, List<WeakReference<StatusListener>>> listeners = new HashMap<>();
    /**
     * A zero-length array used only as the monitor for listeners.
     */
    private final int[] lock = new int[0];
    /**
     * A concurrent map, because tasks are removed from the receiver callback and the scanner
     * thread as well as used by startDownload.
     */
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * Stays null until the first startDownload call.
     */
    PackageChangeReceiver receiver;
    /**
     * Field initializers run before the constructor body, so adStore is already set when
     * scheduleInstalledScan hands this instance to the scanner.
     */
    final AdRecordStore adStore = AdRecordStore.getInstance(AppContext.getContext());
    private final PackageChangeReceiver.PackageListener receiverListener = new PackageChangeReceiver.PackageListener() {
        @Override
        public void onPackageChange(String packageName, String action) {
            // Only additions and removals arrive here, since PackageChangeReceiver filters out all
            // other actions.
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                DownloadRequest r = adStore.find(packageName);
                DownloadResult result = new DownloadResult(7, 0);
                result.setPackageName(packageName); // 包名回传
                // Without a stored record, listeners keyed by the package name itself receive the
                // result.
                if (r != null) {
                    String downloadClickId = r.getDownloadClickId();
                    int eventType = r.getEventType();
                    // 开关,默认时不上报, post 到 lcswValue=1 时则上报
                    if ((eventType == 0 || eventType == 5)
                            && !InstallSwitch.isLcswEnabled()) {
                        // Returning here also skips AppScanner.onAppInstalled below. The record
                        // stays stored, so a later scan can still report it once the switch is on.
                        return;
                    }
                    // The record is removed before reporting, so a later scan will not report the
                    // same install again.
                    adStore.remove(downloadClickId);
                    Map<ExtraKey, Object> extraMap = new HashMap<>();
                    extraMap.put(ExtraKey.KEY_DOWNLOAD_TYPE, r.getDownloadType());
                    extraMap.put(ExtraKey.KEY_INSTALL_EVENT_TYPE, r.getEventType());
                    AdEventDispatcher.getInstance().reportDownloadEvent(downloadClickId,
                            r.getAdInfo(), AdEventType.AD_EVENT_INSTALLED, extraMap);
                    DownloadController.removeTask(DownloadController.this, downloadClickId);
                    notifyListeners(downloadClickId, result);
                } else {
                    notifyListeners(packageName, result);
                }
                AppScanner.getInstance().onAppInstalled(packageName);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                AppScanner.getInstance().onAppRemoved(packageName);
            }
        }
    };

    /**
     * Constructing the instance starts a background scan of stored records.
     */
    private DownloadController() {
        scheduleInstalledScan();
    }

    /**
     * Double-checked locking: the outer check avoids taking the class lock once the instance
     * exists.
     */
    public static DownloadController getInstance() {
        if (instance == null) {
            synchronized (DownloadController.class) {
                if (instance == null) {
                    instance = new DownloadController();
                }
            }
        }
        return instance;
    }

    /**
     * Releases the task before dropping it from the map; with no task, only the remove call runs.
     */
    static void removeTask(DownloadController controller, String downloadClickId) {
        DownloadTask task = controller.tasks.get(downloadClickId);
        if (task != null) {
            task.release();
        }
        controller.tasks.remove(downloadClickId);
    }

    /**
     * 扫描下载记录中已安装的app
     */
    static class InstalledAppScanner implements Runnable {

        /**
         * Runs on a common scheduler thread. For each stored record whose package is installed, it
         * does the same work as the package-added path but notifies with (7, 100) instead of (7,
         * 0). Records with event type 0 or 5 stay in place while the install switch is off.
         */
        @Override
        public void run() {
                for (DownloadRequest record : controller.adStore.getAll()) {
                    String urlOrPackage = record.getPackageName();
                    int downloadType = record.getDownloadType();
                    DownloadResult ret1 = new DownloadResult(7, 100);
                    // 已经安装成功了
                    if (WebViewUtils.isInstalled(urlOrPackage)) {
                        String downloadClickId = record.getDownloadClickId();
                        int eventType = record.getEventType();
                        // 开关,默认时不上报, post 到 lcswValue=1 时则上报
                        if (eventType == 0 || eventType == 5) {
                            if(!InstallSwitch.isLcswEnabled()) {
                                continue;
                            }
                        }
                        controller.adStore.remove(downloadClickId);
                        Map<ExtraKey, Object> extraMap = new HashMap<>();
                        extraMap.put(ExtraKey.KEY_DOWNLOAD_TYPE, downloadType);
                        extraMap.put(ExtraKey.KEY_INSTALL_EVENT_TYPE, eventType);
                        AdEventDispatcher.getInstance().reportDownloadEvent(downloadClickId,
                                record.getAdInfo(), AdEventType.AD_EVENT_INSTALLED,
                                extraMap);
                        DownloadController.removeTask(controller,
                                downloadClickId);
                        controller.notifyListeners(downloadClickId, ret1);
                    }
                }

        }

        InstalledAppScanner(DownloadController controller) {
            this.controller = controller;
        }

        final DownloadController controller;
    }

    /**
     * Scan through the stored download records for installed apps so that we can track them.
     */
    private void scheduleInstalledScan() {
        // The scan runs off the calling thread, so getInstance returns before it finishes.
        ThreadPools.getCommonScheduler().execute(new InstalledAppScanner(this));
    }
}
