package com.elravo.adn.huichuan.constant;

import androidx.core.util.Pair;

import java.util.List;

/**
 * 汇川广告错误，message 可按次补充具体原因
 */
public enum HCAdError {
    AD_HCADSLOT_IS_NULL(4001, "ad slot is null"),
    AD_SLOTID_IS_EMPTY(4002, "slot id is empty"),
    AD_HTTP_PROTOCOL_TIMEOUT(5001, "http timeout"),
    AD_HTTP_PROTOCOL_ERROR(5002, "http error"),
    AD_RESPONSE_DATA_NULL(5003, "response data is null"),
    AD_RESPONSE_DATA_SLOTADLIST_NULL(5004, "response slot ad list is null"),
    AD_RESPONSE_DATA_SLOTAD_NULL(5005, "response slot ad is null"),
    AD_RESPONSE_DATA_ADLIST_NULL(5006, "response ad list is null"),
    AD_MEMORY_DATA_SLOTAD_NULL(5007, "cached slot ad is null"),
    AD_DATA_IS_INVALIDATE(5008, "ad data is invalid"),
    AD_IMAGE_DOWNLOAD_ERROR(6001, "image download error"),
    AD_STYLE_NOT_SUPPORT(6002, "ad style not supported"),
    AD_URL_EMPTY(6003, "ad url is empty"),
    AD_DATA_INCOMPLETE(6004, "ad data is incomplete");

    private final int code;
    private final String defaultMessage;
    private String message;
    private List<Pair<String, String>> errorExtInfo;

    HCAdError(int code, String message) {
        this.code = code;
        this.defaultMessage = message;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message == null ? defaultMessage : message;
    }

    public HCAdError appendErrorMessage(String extra) {
        this.message = defaultMessage + (extra == null ? "" : ": " + extra);
        return this;
    }

    public void setErrorExtInfo(List<Pair<String, String>> errorExtInfo) {
        this.errorExtInfo = errorExtInfo;
    }
}
