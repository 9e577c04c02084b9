/*
 * Holds two optional integer version numbers in an immutable message, with a mutable Builder to
 * assemble it and a nested adapter that sizes, writes and reads it by numeric tag. Decoding fills
 * a Builder tag by tag and then calls its b() to produce the immutable object. Encoding writes
 * only the non-null fields, tag 1 then tag 2, followed by value.a(). Either field may be null,
 * which means it was never set or was absent from the input.
 */
package com.ixtavio.mobad.info;

import java.io.IOException;

import okio.ByteString;

/**
 * 微信相关信息
 */
public final class WxInfo extends com.heytap.nearx.a.a.b<WxInfo, WxInfo.Builder> {
    private static final long serialVersionUID = 0L;

    public static final com.heytap.nearx.a.a.e_2<WxInfo> ADAPTER = new WxInfoAdapter();

    public static final Integer DEFAULT_WX_OPEN_SDK_VER = 0;

    public static final Integer DEFAULT_WX_API_VER = 0;

    /**
     * 微信开放sdk版本（以数字表示）
     */
    public final Integer wxOpenSdkVer;

    /**
     * 微信支持的api版本（以数字表示）
     */
    public final Integer wxApiVer;

    public WxInfo(Integer wxOpenSdkVer, Integer wxApiVer) {
        // Delegates with ByteString.EMPTY as the unknownFields argument, so callers that only know
        // the two fields need not supply extra bytes.
        this(wxOpenSdkVer, wxApiVer, ByteString.EMPTY);
    }

    public WxInfo(Integer wxOpenSdkVer, Integer wxApiVer, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.wxOpenSdkVer = wxOpenSdkVer;
        this.wxApiVer = wxApiVer;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (wxOpenSdkVer != null) {
            builder.append(", wxOpenSdkVer=").append(wxOpenSdkVer);
        }
        if (wxApiVer != null) {
            builder.append(", wxApiVer=").append(wxApiVer);
        }
        // Each present field adds a leading ", ", and replacing the first two characters swaps
        // that first separator for the prefix. For example, wxApiVer=5 alone gives
        // "WXInfo{wxApiVer=5}". With both fields null the builder is empty, replace clamps its end
        // to length 0, and the result is "WXInfo{}".
        return builder.replace(0, 2, "WXInfo{").append('}').toString();
    }

    public static final class Builder extends com.heytap.nearx.a.a.b.a_2<WxInfo, Builder> {
        /**
         * 微信开放sdk版本（以数字表示）
         */
        public Integer wxOpenSdkVer;

        /**
         * 微信支持的api版本（以数字表示）
         */
        public Integer wxApiVer;

        public Builder setWxOpenSdkVer(Integer wxOpenSdkVer) {
            this.wxOpenSdkVer = wxOpenSdkVer;
            return this;
        }

        public Builder setWxApiVer(Integer wxApiVer) {
            this.wxApiVer = wxApiVer;
            return this;
        }

        @Override
        public WxInfo b() {
            // Passes super.a() as the unknownFields argument, so anything handed to a(tag,
            // encoding, value) during decoding travels with the built object.
            return new WxInfo(wxOpenSdkVer, wxApiVer, super.a());
        }
    }

    private static final class WxInfoAdapter extends com.heytap.nearx.a.a.e_2<WxInfo> {
        WxInfoAdapter() {
            super(com.heytap.nearx.a.a.a_2.LENGTH_DELIMITED, WxInfo.class);
        }

        @Override
        public int a(WxInfo value) {
            // The count mirrors the writer below: a null field contributes 0 here and is skipped
            // there too, so a field added to one method must be added to the other.
            return (value.wxOpenSdkVer != null ? com.heytap.nearx.a.a.e_2.d.a(1, value.wxOpenSdkVer) : 0)
                    + (value.wxApiVer != null ? com.heytap.nearx.a.a.e_2.d.a(2, value.wxApiVer) : 0)
                    + value.a().size();
        }

        @Override
        public void a(com.heytap.nearx.a.a.g_2 writer, WxInfo value) throws IOException {
            if (value.wxOpenSdkVer != null) {
                com.heytap.nearx.a.a.e_2.d.a(writer, 1, value.wxOpenSdkVer);
            }
            if (value.wxApiVer != null) {
                com.heytap.nearx.a.a.e_2.d.a(writer, 2, value.wxApiVer);
            }
            // Appended after the known fields in every case, even when both fields are null.
            writer.a(value.a());
        }

        @Override
        public WxInfo a(com.heytap.nearx.a.a.f_2 reader) throws IOException {
            Builder builder = new Builder();
            // The token from reader.a() is handed back through reader.a(token) once the loop ends,
            // and a tag of -1 ends the loop. A repeated tag calls the same setter again, so the
            // last occurrence wins.
            long token = reader.a();
            for (int tag; (tag = reader.b()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setWxOpenSdkVer(com.heytap.nearx.a.a.e_2.d.a(reader));
                        break;
                    case 2:
                        builder.setWxApiVer(com.heytap.nearx.a.a.e_2.d.a(reader));
                        break;
                    default:
                        // 保留未识别的字段
                        com.heytap.nearx.a.a.a_2 fieldEncoding = reader.c();
                        // An unmatched tag is not skipped: its encoding comes from reader.c(), its
                        // value is read through that encoding, and all three go to the builder.
                        builder.a(tag, fieldEncoding, fieldEncoding.a().a(reader));
                }
            }
            reader.a(token);
            return builder.b();
        }
    }
}
