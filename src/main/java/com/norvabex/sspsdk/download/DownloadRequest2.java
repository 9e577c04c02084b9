/*
 * Holds the URL, target directory, file name and retry count of one download, assembled through
 * Builder. Package-private setters let the downloader fill in a missing file name and the measured
 * size, after which getPath yields the target path.
 */
package com.norvabex.sspsdk.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * Description：下载请求
 */
public class DownloadRequest2 {
    private String url = "";
    private File dir = null;
    private String fileName = "";
    private String filePath = null;
    private int retries = 3;
    /**
     * Byte count on disk; it is -1 until the downloader records it, and getPath returns null while
     * it is negative.
     */
    private long size = -1;

    private DownloadRequest2(Builder builder) {
        this.url = builder.url;
        // Downloader.download makes at most this many fetch attempts; the builder's field starts
        // at 0, so without setRetries no attempt is made.
        this.retries = builder.retries;

        int timeout = builder.timeout;
        boolean resume = builder.resume;
        // May stay null; Downloader then names the file after ViewUtils.md5 of the URL plus the
        // URL's extension.
        this.fileName = builder.fileName;
        this.dir = builder.dir;
    }

    public static Builder builder() {
        return new Builder();
    }

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    int getRetries() {
        return retries;
    }

    File getDir() {
        return dir;
    }

    public String getUrl() {
        return url;
    }

    void setSize(long size) {
        this.size = size;
    }

    @Nullable
    public String getPath() {
        if (size < 0) return null;

        if (filePath != null) return filePath;

        // Cached on the first call, so later setFileName or setSize calls do not change the
        // returned path.
        filePath = dir + File.separator + fileName;
        return filePath;
    }

    public static final class Builder {
        private String url;
        private File dir;
        private String fileName;
        private int retries;
        private int timeout;
        private boolean resume;

        private Builder() {
        }

        public DownloadRequest2 build() {
            return new DownloadRequest2(this);
        }

        public Builder setUrl(@NonNull String url) {
            this.url = url;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setRetries(int retries) {
            this.retries = retries;
            return this;
        }

        public Builder setResume(boolean resume) {
            this.resume = resume;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setDir(File dir) {
            this.dir = dir;
            return this;
        }
    }
}
