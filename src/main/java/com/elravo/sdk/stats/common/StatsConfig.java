package com.elravo.sdk.stats.common;

/**
 * Where a stats manager keeps its data and how it saves and uploads it (set from the server config by the
 * manager's configure()).
 */
public class StatsConfig {

    private String dataPath = "noah_ads/stats";
    private String uploadUrl = "";
    private int delFileCount = 20;
    private int uploadMaxLength = 2048;
    private int fileCount = 100;
    private int saveInterval = 60;
    private int days = 7;
    private int uploadInterval = 60;
    private int saveCount = 50;
    private String uploadSwitch = "";
    private int taskTime = 10;

    public String getDataPath() {
        return dataPath;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public int getDelFileCount() {
        return delFileCount;
    }

    public long getUploadMaxLength() {
        return uploadMaxLength * 1024L;
    }

    public int getFileCount() {
        return fileCount;
    }

    /** Seconds between saves of pending events. */
    public int getSaveInterval() {
        return saveInterval;
    }

    /** How many pending events make a save at once. */
    public int getMaxPending() {
        return saveCount;
    }

    /** The upload switch: a JSON list of {category, action, rate} sampling rules. */
    public String getSamplingRules() {
        return uploadSwitch;
    }

    public synchronized void setConfig(StatsConfig other) {
        dataPath = other.dataPath;
        uploadUrl = other.uploadUrl;
        delFileCount = other.delFileCount;
        uploadMaxLength = other.uploadMaxLength;
        fileCount = other.fileCount;
        saveInterval = other.saveInterval;
        days = other.days;
        uploadInterval = other.uploadInterval;
        saveCount = other.saveCount;
        uploadSwitch = other.uploadSwitch;
        taskTime = other.taskTime;
    }

    public static class Builder {
        private final StatsConfig config = new StatsConfig();

        public Builder setDataPath(String dataPath) {
            config.dataPath = dataPath;
            return this;
        }

        public Builder setUploadUrl(String uploadUrl) {
            config.uploadUrl = uploadUrl;
            return this;
        }

        public Builder setDelFileCount(int count) {
            config.delFileCount = count;
            return this;
        }

        public Builder setUploadMaxLength(int kiloBytes) {
            config.uploadMaxLength = kiloBytes;
            return this;
        }

        public Builder setFileCount(int count) {
            config.fileCount = count;
            return this;
        }

        public Builder setSaveInterval(int seconds) {
            config.saveInterval = seconds;
            return this;
        }

        public Builder setDays(int days) {
            config.days = days;
            return this;
        }

        public Builder setUploadInterval(int seconds) {
            config.uploadInterval = seconds;
            return this;
        }

        public Builder setSaveCount(int count) {
            config.saveCount = count;
            return this;
        }

        public Builder setUploadSwitch(String uploadSwitch) {
            config.uploadSwitch = uploadSwitch;
            return this;
        }

        public Builder setTaskTime(int seconds) {
            config.taskTime = seconds;
            return this;
        }

        public StatsConfig build() {
            return config;
        }
    }
}
