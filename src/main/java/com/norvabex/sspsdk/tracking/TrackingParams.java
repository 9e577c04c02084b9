package com.norvabex.sspsdk.tracking;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.constant.AdType;

import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TrackingParams {
    String adId = "";
    String userId = "";
    String pageId;
    String traceId;
    AdType adType = AdType.UNKNOW;
    Map<String, Object> extras;

    private TrackingParams(Builder builder) {
        this.adId = builder.adId;
        this.userId = builder.userId;
        if (builder.adType != null) {
            this.adType = builder.adType;
        }
        if (TextUtils.isEmpty(this.userId)) {
            this.userId = this.adType.getValue();
        }

        this.extras = builder.extras;
        this.pageId = builder.pageId;
        this.traceId = builder.traceId;
    }

    public static final class Builder {

        private String adId;
        private String userId;
        private String pageId;
        private String traceId;
        private AdType adType;
        private Map<String, Object> extras;

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public Builder setAdType(AdType adType) {
            this.adType = adType;
            return this;
        }

        public Builder setExtras(@NonNull Map<String, Object> extras) {
            this.extras = extras;
            return this;
        }

        public TrackingParams build() {
            return new TrackingParams(this);
        }
    }
}
