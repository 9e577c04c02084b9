/*
 * Carries an optional installed flag plus two optional strings, version and sdkVersion, in an
 * immutable message built through a mutable Builder and coded by a nested adapter keyed on tags 1
 * to 3. The adapter's size method and writer both skip null fields and end with value.a(), so the
 * two must stay in step. Its reader fills a Builder and finishes with b(). Unlike WxInfo, this
 * class has only a four-argument constructor, so callers must supply the unknown-field bytes
 * themselves, for example ByteString.EMPTY.
 */
package com.ixtavio.mobad.info;

import java.io.IOException;

import okio.ByteString;

/**
 * Xgame 相关信息
 */
public final class XgameInfo extends com.heytap.nearx.a.a.b<XgameInfo, XgameInfo.Builder> {
    private static final long serialVersionUID = 0L;

    public static final com.heytap.nearx.a.a.e_2<XgameInfo> ADAPTER = new XgameInfoAdapter();

    public static final Boolean DEFAULT_INSTALLED = false;

    /**
     * 是否已安装
     */
    public final Boolean installed;

    /**
     * 版本
     */
    public final String version;

    /**
     * SDK版本
     */
    public final String sdkVersion;

    public XgameInfo(Boolean installed, String version, String sdkVersion,
            ByteString unknownFields) {
        // Stores the three values as given; none is checked or replaced by a default, so each may
        // be null.
        super(ADAPTER, unknownFields);
        this.installed = installed;
        this.version = version;
        this.sdkVersion = sdkVersion;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (installed != null) {
            builder.append(", installed=").append(installed);
        }
        if (version != null) {
            builder.append(", version=").append(version);
        }
        if (sdkVersion != null) {
            builder.append(", sdkVersion=").append(sdkVersion);
        }
        // Strings are appended without quoting. For example, installed=true and version "1.2" give
        // ", installed=true, version=1.2", which becomes "XgameInfo{installed=true, version=1.2}".
        // With every field null the result is "XgameInfo{}".
        return builder.replace(0, 2, "XgameInfo{").append('}').toString();
    }

    public static final class Builder extends com.heytap.nearx.a.a.b.a_2<XgameInfo, Builder> {
        /**
         * 是否已安装
         */
        public Boolean installed;

        /**
         * 版本
         */
        public String version;

        /**
         * SDK版本
         */
        public String sdkVersion;

        public Builder setInstalled(Boolean installed) {
            this.installed = installed;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        @Override
        public XgameInfo b() {
            // Builder fields start null, so any setter not called before b() leaves that field
            // null in the message.
            return new XgameInfo(installed, version, sdkVersion, super.a());
        }
    }

    private static final class XgameInfoAdapter extends com.heytap.nearx.a.a.e_2<XgameInfo> {
        XgameInfoAdapter() {
            super(com.heytap.nearx.a.a.a_2.LENGTH_DELIMITED, XgameInfo.class);
        }

        @Override
        public int a(XgameInfo value) {
            // Tag 1 uses codec c, while tags 2 and 3 share codec p. Each tag must use the same
            // codec here, in the writer and in the reader, or the computed size will not match the
            // bytes written.
            return (value.installed != null ? com.heytap.nearx.a.a.e_2.c.a(1, value.installed) : 0)
                    + (value.version != null ? com.heytap.nearx.a.a.e_2.p.a(2, value.version) : 0)
                    + (value.sdkVersion != null ? com.heytap.nearx.a.a.e_2.p.a(3, value.sdkVersion) : 0)
                    + value.a().size();
        }

        @Override
        public void a(com.heytap.nearx.a.a.g_2 writer, XgameInfo value) throws IOException {
            if (value.installed != null) {
                com.heytap.nearx.a.a.e_2.c.a(writer, 1, value.installed);
            }
            if (value.version != null) {
                com.heytap.nearx.a.a.e_2.p.a(writer, 2, value.version);
            }
            if (value.sdkVersion != null) {
                com.heytap.nearx.a.a.e_2.p.a(writer, 3, value.sdkVersion);
            }
            // Appended last whether or not any known field was written.
            writer.a(value.a());
        }

        @Override
        public XgameInfo a(com.heytap.nearx.a.a.f_2 reader) throws IOException {
            Builder builder = new Builder();
            // The token from reader.a() is handed back through reader.a(token) after the loop,
            // which runs until reader.b() yields -1. A duplicated tag overwrites the earlier value
            // through its setter.
            long token = reader.a();
            for (int tag; (tag = reader.b()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setInstalled(com.heytap.nearx.a.a.e_2.c.a(reader));
                        break;
                    case 2:
                        builder.setVersion(com.heytap.nearx.a.a.e_2.p.a(reader));
                        break;
                    case 3:
                        builder.setSdkVersion(com.heytap.nearx.a.a.e_2.p.a(reader));
                        break;
                    default:
                        // 保留未识别的字段
                        com.heytap.nearx.a.a.a_2 fieldEncoding = reader.c();
                        // The tag, its encoding from reader.c() and the value read through that
                        // encoding are passed to the builder instead of being discarded, so tags
                        // beyond 3 are preserved.
                        builder.a(tag, fieldEncoding, fieldEncoding.a().a(reader));
                }
            }
            reader.a(token);
            return builder.b();
        }
    }
}
