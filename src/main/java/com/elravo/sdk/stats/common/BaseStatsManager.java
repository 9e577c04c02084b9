package com.elravo.sdk.stats.common;

import androidx.annotation.NonNull;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.util.FileUtil;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;

import java.io.File;
import java.util.Arrays;

/**
 * A stats store: its subclass keeps events pending; they are saved to a file of the manager's data folder when
 * enough are pending or the save interval passed, and the saved files are uploaded by the manager's uploader.
 * Everything runs on the SDK's work thread.
 */
public abstract class BaseStatsManager {

    protected static final String TAG = "Noah-Stats";
    private static final int STATS_THREAD = 4;

    protected final AdEngine mAdContext;
    protected final StatsConfig statsConfig;
    protected BaseUploader uploader;
    private boolean saveScheduled;
    private int fileIndex;

    protected BaseStatsManager(@NonNull AdEngine adContext, @NonNull StatsConfig statsConfig) {
        this.mAdContext = adContext;
        this.statsConfig = statsConfig;
    }

    public abstract void configure();

    protected abstract BaseUploader createUploader();

    protected abstract String getTag();

    /** Saves the pending events (flushToStore) and, as the manager wants, uploads. */
    protected abstract void onSave();

    protected abstract boolean shouldSave();

    /** An event was added: save at once when enough are pending, else once the save interval has passed. */
    protected void notifyChanged() {
        if (shouldSave()) {
            onSave();
            return;
        }
        if (!saveScheduled) {
            saveScheduled = true;
            ThreadUtil.postDelayed(STATS_THREAD, () -> {
                saveScheduled = false;
                onSave();
            }, statsConfig.getSaveInterval() * 1000L);
        }
    }

    protected File getDataDir() {
        return new File(mAdContext.getAppContext().getFilesDir(), statsConfig.getDataPath());
    }

    /** The data files, oldest first. */
    protected File[] listDataFiles() {
        File[] files = getDataDir().listFiles(File::isFile);
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
        return files;
    }

    /** Writes the text as a new data file; past the file count the oldest files go. False when not written. */
    protected boolean flushToStore(String content) {
        if (StringUtil.isEmpty(content)) {
            return false;
        }
        String name = String.format("%013d_%04d", System.currentTimeMillis(), (fileIndex++) % 10000);
        boolean written = FileUtil.writeFile(new File(getDataDir(), name), content, false);
        File[] files = listDataFiles();
        if (files.length > statsConfig.getFileCount()) {
            for (int i = 0; i < statsConfig.getDelFileCount() && i < files.length; i++) {
                FileUtil.delete(files[i]);
            }
        }
        RunLog.i(TAG, "%s saved %s: %s", getTag(), name, written);
        return written;
    }

    /** Uploads the saved data on the work thread. */
    public void flushToDisk() {
        ThreadUtil.execute(STATS_THREAD, this::onFlush);
    }

    protected void onFlush() {
        createUploader().upload(listDataFiles());
    }
}
