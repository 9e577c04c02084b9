/*
 * Models the JSON body of an ad request: fastjson annotations map each public field to its wire
 * key, so serialization emits names like ad_app_info and ad_pos_info whatever the Java field is
 * called. Nested static classes group app, device, GPS, page, resource, slot and extension data.
 * Every value is a String or a list, so numbers travel as decimal text. Only AdPosInfo has logic:
 * its constructors turn int arguments into strings before storing them.
 */
package com.elravo.adn.huichuan.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * huichuan ad请求参数
 */
public class AdRequest {

    // appInfo
    @JSONField(name = "ad_app_info")
    public AppInfo appInfo;

    // deviceInfo
    @JSONField(name = "ad_device_info")
    public DeviceInfo deviceInfo;

    /**
     * One entry per requested slot, serialized as a JSON array under ad_pos_info.
     */
    @JSONField(name = "ad_pos_info")
    public List<AdPosInfo> adPosList;

    // gpsInfo
    @JSONField(name = "ad_gps_info")
    public GpsInfo gpsInfo;

    // page
    @JSONField(name = "page_info")
    public PageInfo pageInfo;

    // res
    @JSONField(name = "res_info")
    public ResInfo resInfo;

    // ext item
    @JSONField(name = "ext_info")
    public List<ExtInfoItem> extInfoList;

    // 调试拓展字段
    @JSONField(name = "huichuan_ext_info")
    public DebugExt huichuanExtInfo;

    /**
     * Serialized under open_screen_request and left null unless a caller sets it.
     */
    @JSONField(name = "open_screen_request")
    public OpenScreenRequest openScreenRequest;

    // protocol_version
    @JSONField(name = "protocol_version")
    public String protocolVersion;

    /**
     * Extension object sent under huichuan_ext_info, holding the debug id list as a single string.
     */
    public static class DebugExt {
        // 调试用的广告id列表
        @JSONField(name = "debug_idea_ids")
        public String debugIdeaIds;
    }

    /**
     * Pairs a type string with local ad keys, both sent as plain strings inside
     * open_screen_request.
     */
    public static class OpenScreenRequest {
        // 开屏类型
        @JSONField(name = "type")
        public String type;
        // 本地广告key
        @JSONField(name = "local_ad_keys")
        public String localAdKeys;
    }

    public static class AppInfo {

        // 应用名称
        @JSONField(name = "app_name")
        public String appName;

        @JSONField(name = "sn")
        public String sn;

        /**
         * Java names and wire keys differ here (fromRegion is sent as fr, domainName as dn), so
         * renaming the field does not change the JSON.
         */
        @JSONField(name = "fr")
        public String fromRegion;

        @JSONField(name = "dn")
        public String domainName;

        /**
         * Declared as String, so whatever text the caller sets is sent unchanged under is_ssl.
         */
        @JSONField(name = "is_ssl")
        public String isSsl;

        // 应用包名
        @JSONField(name = "pkg_name")
        public String pkgName;

        // 应用版本
        @JSONField(name = "pkg_ver")
        public String pkgVer;

        /**
         * The SDK version and user agent are sent as given, under sdk_version and ua.
         */
        @JSONField(name = "sdk_version")
        public String sdkVersion;

        @JSONField(name = "ua")
        public String userAgent;

        // 国家
        @JSONField(name = "app_country")
        public String appCountry;
        // 语言
        @JSONField(name = "lang")
        public String language;
        // 时区
        @JSONField(name = "timezone")
        public String timezone;

        @JSONField(name = "utdid")
        public String utdid;
    }

    /**
     * Coordinates and time are strings, so nothing here formats them or checks their range.
     */
    public static class GpsInfo {
        @JSONField(name = "lng")
        public String lng;

        @JSONField(name = "lat")
        public String lat;

        @JSONField(name = "gps_time")
        public String gpsTime;

        @JSONField(name = "amap_code")
        public String amapCode;
    }

    /**
     * Device traits, each a String sent under the short key in its annotation, for example
     * screenWidth as sw and cpuPlatform as cp.
     */
    public static class DeviceInfo {

        @JSONField(name = "imei")
        public String imei;

        @JSONField(name = "android_id")
        public String androidId;

        @JSONField(name = "devid")
        public String devId;

        @JSONField(name = "brand")
        public String brand;

        @JSONField(name = "udid")
        public String udid;

        @JSONField(name = "open_udid")
        public String openUdid;

        @JSONField(name = "idfa")
        public String idfa;

        @JSONField(name = "device")
        public String device;

        @JSONField(name = "cpu")
        public String cpu;

        @JSONField(name = "mac")
        public String mac;

        @JSONField(name = "sw")
        public String screenWidth;

        @JSONField(name = "sh")
        public String screenHeight;

        @JSONField(name = "os")
        public String os;

        @JSONField(name = "osv")
        public String osVersion;

        @JSONField(name = "is_jb")
        public String isJb;

        @JSONField(name = "cp")
        public String cpuPlatform;

        /**
         * networkType and accessNetwork are separate keys (nx and access). Both are free strings
         * with no shared format enforced here.
         */
        @JSONField(name = "nx")
        public String networkType;

        @JSONField(name = "access")
        public String accessNetwork;

        @JSONField(name = "carrier")
        public String carrier;

        @JSONField(name = "client_ip")
        public String clientIp;

        @JSONField(name = "aid")
        public String advertisingId;

        // oaid
        @JSONField(name = "oaid")
        public String openAdvertisingId;

        @JSONField(name = "hms_core_version")
        public String hmsCoreVersion;

        @JSONField(name = "ag_version")
        public String agVersion;
    }

    /**
     * Describes one requested ad slot. An instance can be filled field by field after the no-arg
     * constructor, or through one of the two constructors that take ints.
     */
    public static class AdPosInfo {
        @JSONField(name = "slot_type")
        public String slotType;

        /**
         * This field keeps the wire-style name slot_id, unlike the camelCase fields around it. The
         * JSON key comes from the annotation either way.
         */
        @JSONField(name = "slot_id")
        public String slot_id;

        /**
         * Style codes as strings. The field stays null when the constructors receive a null or
         * empty array.
         */
        @JSONField(name = "ad_style")
        public List<String> adStyle;

        @JSONField(name = "aw")
        public String adWidth;

        @JSONField(name = "ah")
        public String adHeight;

        @JSONField(name = "req_cnt")
        public String reqCnt;

        @JSONField(name = "query")
        public String query;

        @JSONField(name = "wid")
        public String wid;

        @JSONField(name = "support_furl")
        public String supportFurl;

        @JSONField(name = "support_curl")
        public String supportCurl;

        @JSONField(name = "support_vurl")
        public String supportVurl;

        @JSONField(name = "ad_pos_ext_info")
        public List<ExtInfoItem> adPosExtInfo;

        /**
         * Lets fastjson or a caller create an empty instance and set fields one at a time. Every
         * field starts null.
         */
        public AdPosInfo() {}

        /**
         * Shared by both constructors. It stores each value as given, except adStyle, which is
         * copied element by element into a new list of decimal strings; for example, {1, 7}
         * becomes ["1", "7"].
         */
        private void initFields(String slotType, String slotId, int[] adStyle, String reqCnt, String adWidth, String adHeight, String query, List<ExtInfoItem> adPosExtInfo) {
            this.slotType = slotType;
            this.slot_id = slotId;
            // A null or zero-length array leaves this.adStyle null rather than an empty list, so
            // under fastjson's default settings the ad_style key is left out.
            if (adStyle != null && adStyle.length > 0) {
                this.adStyle = new ArrayList<>();
                for (int i = 0; i < adStyle.length; i++) {
                    this.adStyle.add(Integer.toString(adStyle[i]));
                }
            }
            this.reqCnt = reqCnt;
            this.adWidth = adWidth;
            this.adHeight = adHeight;
            this.query = query;
            this.adPosExtInfo = adPosExtInfo;
        }

        /**
         * Neither constructor sets wid, so callers set it afterwards when they need it.
         */
        public void setWid(String wid) {
            this.wid = wid;
        }

        /**
         * Variant without a size, so adWidth and adHeight stay null. For example, slotType 1,
         * slotId 1001 and reqCnt 3 are stored as "1", "1001" and "3".
         */
        public AdPosInfo(int slotType, int slotId, int[] adStyle, int reqCnt, String query, List<ExtInfoItem> adPosExtInfo) {
            initFields(Integer.toString(slotType), Integer.toString(slotId), adStyle, Integer.toString(reqCnt), null, null, query, adPosExtInfo);
        }

        /**
         * Same as the other constructor, but it also records width and height; for example, 720
         * and 1280 become "720" and "1280".
         */
        public AdPosInfo(int slotType, int slotId, int[] adStyle, int reqCnt, int adWidth, int adHeight, String query, List<ExtInfoItem> adPosExtInfo) {
            initFields(Integer.toString(slotType), Integer.toString(slotId), adStyle, Integer.toString(reqCnt), Integer.toString(adWidth), Integer.toString(adHeight), query, adPosExtInfo);
        }
    }

    public static class PageInfo {
        @JSONField(name = "page_title")
        public String pageTitle;

        @JSONField(name = "page_url")
        public String pageUrl;

        @JSONField(name = "page_refer")
        public String pageRefer;

        @JSONField(name = "meta_kw")
        public String metaKw;
    }

    /**
     * Resource descriptors sent under res_info: a URL, a title and a source URL, all strings.
     */
    public static class ResInfo {

        // 资源url
        @JSONField(name = "res_url")
        public String resUrl;

        // 资源标题
        @JSONField(name = "res_title")
        public String resTitle;

        // 来源url
        @JSONField(name = "src_url")
        public String srcUrl;
    }

    /**
     * Generic key/value pair, reused by ext_info at request level and by ad_pos_ext_info for each
     * slot.
     */
    public static class ExtInfoItem {

        @JSONField(name = "key")
        public String key;

        @JSONField(name = "value")
        public String value;
    }
}
