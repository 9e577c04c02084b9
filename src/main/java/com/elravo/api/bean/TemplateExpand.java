package com.elravo.api.bean;

/** Ranges ("min~max") a template draws its shown star rate and download, reader and click counts from. */
public class TemplateExpand {
    private String starRateRange;
    private String downloadCountRange;
    private String readerCountRange;
    private String clickCountRange;

    public String getStarRateRange() {
        return starRateRange;
    }

    public String getDownloadCountRange() {
        return downloadCountRange;
    }

    public String getReaderCountRange() {
        return readerCountRange;
    }

    public String getClickCountRange() {
        return clickCountRange;
    }
}
