/*
 * A catalogue of ad type codes held as numeric strings, with predicates and lookups over them.
 * Each image layout has a plain code and a _2 code, and every method treats the two alike. Each
 * video layout has a plain code and a PRECISE code, and the two differ only in getTypeDescription.
 * getGroupCode folds a code into a strategy group, getAspectRatio turns a group into a default
 * aspect ratio, getTypeLevel ranks a code, and getAllTypes lists the codes isKnownType accepts.
 * getTypeLevel and getGroupCode switch on the string and throw NullPointerException for null,
 * while the TextUtils predicates return false.
 */
package com.elravo.adn.huichuan.constant;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.elravo.adn.huichuan.api.HcAdSlot;
import com.elravo.sdk.business.config.server.ServerConfig;

import java.util.ArrayList;
import java.util.List;

public class AdTypes {
    /**
     * Each GROUPn_CODE_m constant is named after the group getGroupCode returns for it by default;
     * of these, only 6063 and 6073 are in getAllTypes, so isKnownType rejects the rest.
     */
    public static final String GROUP15_CODE_86 = "86";
    public static final String GROUP15_CODE_85 = "85";
    public static final String GROUP15_CODE_89 = "89";
    public static final String GROUP16_CODE_87 = "87";
    public static final String GROUP16_CODE_88 = "88";
    public static final String GROUP16_CODE_90 = "90";
    public static final String GROUP17_CODE_91 = "91";
    public static final String GROUP18_CODE_92 = "92";
    public static final String GROUP18_CODE_106 = "106";
    public static final String GROUP18_CODE_107 = "107";
    public static final String GROUP18_CODE_108 = "108";
    public static final String GROUP18_CODE_109 = "109";
    public static final String GROUP17_CODE_6007 = "6007";
    public static final String GROUP9_CODE_6063 = "6063";
    public static final String GROUP4_CODE_6073 = "6073";
    public static final String GROUP18_CODE_6055 = "6055";
    public static final String GROUP18_CODE_6056 = "6056";
    public static final String CODE_6076 = "6076";

    /**
     * Small figure open
     */
    public static final String SMALL_IMAGE_OPEN_2 = "62";
    public static final String SMALL_IMAGE_OPEN = "2";
    /**
     * Small figure download
     */
    public static final String SMALL_IMAGE_DOWNLOAD_2 = "65";
    public static final String SMALL_IMAGE_DOWNLOAD = "5";
    /**
     * Large figure open
     */
    public static final String LARGE_IMAGE_OPEN_2 = "61";
    public static final String LARGE_IMAGE_OPEN = "1";
    /**
     * Large figure download
     */
    public static final String LARGE_IMAGE_DOWNLOAD_2 = "64";
    public static final String LARGE_IMAGE_DOWNLOAD = "4";
    /**
     * Three figure open
     */
    public static final String THREE_IMAGE_OPEN_2 = "63";
    public static final String THREE_IMAGE_OPEN = "3";
    /**
     * Three figure download
     */
    public static final String THREE_IMAGE_DOWNLOAD_2 = "66";
    public static final String THREE_IMAGE_DOWNLOAD = "34";
    /**
     * Wide video open
     */
    public static final String PRECISE_LANDSCAPE_VIDEO_OPEN = "73";
    public static final String LANDSCAPE_VIDEO_OPEN = "24";
    /**
     * Wide video download
     */
    public static final String PRECISE_LANDSCAPE_VIDEO_DOWNLOAD = "74";
    public static final String LANDSCAPE_VIDEO_DOWNLOAD = "25";
    /**
     * Vertical video open
     */
    public static final String PRECISE_PORTRAIT_VIDEO_OPEN = "75";
    public static final String PORTRAIT_VIDEO_OPEN = "71";
    /**
     * Vertical video download
     */
    public static final String PRECISE_PORTRAIT_VIDEO_DOWNLOAD = "76";

    /**
     * Brand codes join their image layout's group in getGroupCode (large 1, small 2, three 3), but
     * they have no variant code and rank 1 in getTypeLevel.
     */
    public static final String INFO_FLOW_LARGE_BRAND = "77";
    public static final String INFO_FLOW_SMALL_BRAND = "78";
    public static final String INFO_FLOW_THREE_BRAND = "79";
    public static final String PORTRAIT_VIDEO_DOWNLOAD = "72";

    /**
     * Vertical figure open
     */
    public static final String PORTRAIT_IMAGE_OPEN = "95";
    public static final String PORTRAIT_IMAGE_OPEN_2 = "99";

    /**
     * Vertical figure download
     */
    public static final String PORTRAIT_IMAGE_DOWNLOAD = "96";
    public static final String PORTRAIT_IMAGE_DOWNLOAD_2 = "100";

    /**
     * Whether it is a reward picture
     */
    public static boolean isRewardPicType(@NonNull HcAdSlot adSlot, String adType) {
        boolean showReward = false;

        // True only when the slot has a server config whose noah_reward_show_pic value for the
        // slot key is 1, which is also the default when the key is absent; a null config gives
        // false for every type.
        ServerConfig slotConfig = adSlot.getSlotConfig();
        if (slotConfig != null && adSlot.getSlotConfig().getIntByKey(adSlot.getSlotKey(), "noah_reward_show_pic", 1) == 1) {
            showReward = true;
        }

        // Only the eight large and portrait image codes, open and download, plain and variant,
        // qualify; small, three-image, brand and video codes never do.
        return showReward && (
                TextUtils.equals(LARGE_IMAGE_OPEN, adType) ||
                        TextUtils.equals(LARGE_IMAGE_DOWNLOAD, adType) ||
                        TextUtils.equals(LARGE_IMAGE_OPEN_2, adType) ||
                        TextUtils.equals(LARGE_IMAGE_DOWNLOAD_2, adType) ||
                        TextUtils.equals(PORTRAIT_IMAGE_OPEN, adType) ||
                        TextUtils.equals(PORTRAIT_IMAGE_OPEN_2, adType) ||
                        TextUtils.equals(PORTRAIT_IMAGE_DOWNLOAD, adType) ||
                        TextUtils.equals(PORTRAIT_IMAGE_DOWNLOAD_2, adType));
    }

    /**
     * Whether it is a vertical video type
     */
    public static boolean isPortraitVideoType(String adType) {
        // The plain and precise portrait video codes "71", "72", "75" and "76".
        return TextUtils.equals(adType, PORTRAIT_VIDEO_DOWNLOAD) ||
                TextUtils.equals(adType, PORTRAIT_VIDEO_OPEN) ||
                TextUtils.equals(adType, PRECISE_PORTRAIT_VIDEO_OPEN) ||
                TextUtils.equals(adType, PRECISE_PORTRAIT_VIDEO_DOWNLOAD);
    }

    /**
     * Whether it is a video type
     */
    public static boolean isVideoType(String adType) {
        // Accepts the same eight codes as isAnyVideoType: the landscape and portrait video sets
        // combined.
        return TextUtils.equals(PRECISE_LANDSCAPE_VIDEO_OPEN, adType) ||
                TextUtils.equals(PRECISE_PORTRAIT_VIDEO_OPEN, adType) ||
                TextUtils.equals(PRECISE_LANDSCAPE_VIDEO_DOWNLOAD, adType) ||
                TextUtils.equals(PRECISE_PORTRAIT_VIDEO_DOWNLOAD, adType) ||
                TextUtils.equals(LANDSCAPE_VIDEO_OPEN, adType) ||
                TextUtils.equals(PORTRAIT_VIDEO_OPEN, adType) ||
                TextUtils.equals(LANDSCAPE_VIDEO_DOWNLOAD, adType) ||
                TextUtils.equals(PORTRAIT_VIDEO_DOWNLOAD, adType);
    }

    /**
     * Is any video type.
     */
    public static boolean isAnyVideoType(String type) {
        // Same set as isVideoType, listed landscape first.
        return TextUtils.equals(LANDSCAPE_VIDEO_OPEN, type) ||
                TextUtils.equals(PRECISE_LANDSCAPE_VIDEO_OPEN, type) ||
                TextUtils.equals(LANDSCAPE_VIDEO_DOWNLOAD, type) ||
                TextUtils.equals(PRECISE_LANDSCAPE_VIDEO_DOWNLOAD, type) ||
                TextUtils.equals(PORTRAIT_VIDEO_OPEN, type) ||
                TextUtils.equals(PRECISE_PORTRAIT_VIDEO_OPEN, type) ||
                TextUtils.equals(PORTRAIT_VIDEO_DOWNLOAD, type) ||
                TextUtils.equals(PRECISE_PORTRAIT_VIDEO_DOWNLOAD, type);
    }

    /**
     * Supports vertical graphs
     */
    public static boolean isPortraitImageType(String adType) {
        // The four portrait image codes "95", "99", "96" and "100", all of which isRewardPicType
        // also accepts.
        return TextUtils.equals(adType, PORTRAIT_IMAGE_OPEN) ||
                TextUtils.equals(adType, PORTRAIT_IMAGE_OPEN_2) ||
                TextUtils.equals(adType, PORTRAIT_IMAGE_DOWNLOAD) ||
                TextUtils.equals(adType, PORTRAIT_IMAGE_DOWNLOAD_2);
    }

    /**
     * Widescreen video types.
     */
    public static boolean isLandscapeVideoType(String adType) {
        // The four landscape codes "24", "25", "73" and "74"; isPortraitVideoType covers the other
        // four video codes.
        return TextUtils.equals(LANDSCAPE_VIDEO_OPEN, adType) ||
                TextUtils.equals(PRECISE_LANDSCAPE_VIDEO_OPEN, adType) ||
                TextUtils.equals(LANDSCAPE_VIDEO_DOWNLOAD, adType) ||
                TextUtils.equals(PRECISE_LANDSCAPE_VIDEO_DOWNLOAD, adType);
    }

    /**
     * If an ad type belongs to supported ad types.
     */
    public static boolean isKnownType(String adType) {
        // Linear search in a list of 29 codes that is rebuilt on every call; a null type returns
        // false because the list holds no null.
        return getAllTypes().contains(adType);
    }

    /**
     * The ad type level
     */
    public static int getTypeLevel(String adType) {
        // Small image open ranks 3, small image download 4, and every other download code 2. All
        // other codes rank 1, including every other open code, the brand codes and unknown codes.
        // For example "65" gives 4 and "73" gives 1.
        switch (adType) {
            case SMALL_IMAGE_OPEN_2:
            case SMALL_IMAGE_OPEN:
                return 3;

            case LARGE_IMAGE_DOWNLOAD_2:
            case LARGE_IMAGE_DOWNLOAD:
                return 2;

            case SMALL_IMAGE_DOWNLOAD_2:
            case SMALL_IMAGE_DOWNLOAD:
                return 4;
            case THREE_IMAGE_DOWNLOAD_2:
            case THREE_IMAGE_DOWNLOAD:
            case LANDSCAPE_VIDEO_DOWNLOAD:
            case PRECISE_LANDSCAPE_VIDEO_DOWNLOAD:
            case PORTRAIT_VIDEO_DOWNLOAD:
            case PRECISE_PORTRAIT_VIDEO_DOWNLOAD:
            case PORTRAIT_IMAGE_DOWNLOAD:
            case PORTRAIT_IMAGE_DOWNLOAD_2:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Get the default service strategy grouping code of the ad type
     */
    public static int getDefaultGroupCode(String adType) {
        // Same as getGroupCode with useSubGroupCode false, so video codes land in 4 or 5 rather
        // than 1 or 9.
        return getGroupCode(adType, false);
    }

    /**
     * Returns true if the ad type is a large figure
     */
    public static boolean isLargeImageType(String adType) {
        // Leaves out INFO_FLOW_LARGE_BRAND even though getGroupCode puts it in group 1 with these
        // codes.
        return TextUtils.equals(LARGE_IMAGE_OPEN_2, adType) ||
                TextUtils.equals(LARGE_IMAGE_OPEN, adType) ||
                TextUtils.equals(LARGE_IMAGE_DOWNLOAD_2, adType) ||
                TextUtils.equals(LARGE_IMAGE_DOWNLOAD, adType);
    }

    /**
     * Whether it is a three figure type
     */
    public static boolean isThreeImageType(String adType) {
        // Leaves out INFO_FLOW_THREE_BRAND even though getGroupCode puts it in group 3 with these
        // codes.
        return TextUtils.equals(THREE_IMAGE_OPEN_2, adType) ||
                TextUtils.equals(THREE_IMAGE_DOWNLOAD_2, adType) ||
                TextUtils.equals(THREE_IMAGE_OPEN, adType) ||
                TextUtils.equals(THREE_IMAGE_DOWNLOAD, adType);
    }

    /**
     * Ad type describes
     */
    public static String getTypeDescription(String adType) {
        // Null or empty input returns an empty string before the switch, which would otherwise
        // throw on null.
        if (TextUtils.isEmpty(adType)) {
            return "";
        }

        // Both codes of an image layout share one Chinese label, precise video codes get their
        // own, and codes without a case, such as 6063 and 6073, return an empty string.
        switch (adType) {
            case SMALL_IMAGE_OPEN_2:
            case SMALL_IMAGE_OPEN:
                return "小图打开";

            case SMALL_IMAGE_DOWNLOAD_2:
            case SMALL_IMAGE_DOWNLOAD:
                return "小图下载";
            case LARGE_IMAGE_OPEN_2:
            case LARGE_IMAGE_OPEN:
                return "大图打开";

            case LARGE_IMAGE_DOWNLOAD_2:
            case LARGE_IMAGE_DOWNLOAD:
                return "大图下载";
            case THREE_IMAGE_OPEN_2:
            case THREE_IMAGE_OPEN:
                return "三图打开";

            case THREE_IMAGE_DOWNLOAD_2:
            case THREE_IMAGE_DOWNLOAD:
                return "三图下载";
            case LANDSCAPE_VIDEO_OPEN:
                return "横版视频打开";
            case PRECISE_LANDSCAPE_VIDEO_OPEN:
                return "精准横版视频打开";
            case LANDSCAPE_VIDEO_DOWNLOAD:
                return "横版视频下载";
            case PORTRAIT_VIDEO_OPEN:
                return "竖版视频打开";
            case PRECISE_PORTRAIT_VIDEO_OPEN:
                return "精准竖版视频打开";
            case PORTRAIT_VIDEO_DOWNLOAD:
                return "竖版视频下载";
            case PRECISE_PORTRAIT_VIDEO_DOWNLOAD:
                return "精准竖版视频下载";
            case PRECISE_LANDSCAPE_VIDEO_DOWNLOAD:
                return "精准横版视频下载";
            case INFO_FLOW_LARGE_BRAND:
                return "信息流大图品牌";
            case INFO_FLOW_SMALL_BRAND:
                return "信息流小图品牌";

            case INFO_FLOW_THREE_BRAND:
                return "信息流三图品牌";
            case PORTRAIT_IMAGE_OPEN:
            case PORTRAIT_IMAGE_OPEN_2:
                return "竖版图片打开";
            case PORTRAIT_IMAGE_DOWNLOAD:
            case PORTRAIT_IMAGE_DOWNLOAD_2:
                return "竖版图片下载";
            default:
                return "";
        }
    }

    /**
     * Get all ad types
     */
    public static List<String> getAllTypes() {
        // Callers get a fresh list of 29 codes on each call and may change it freely; the group 15
        // to 18 codes, 6007 among them, and 6076 are not in it.
        List<String> typeList = new ArrayList<>();
        typeList.add(LARGE_IMAGE_OPEN_2);
        typeList.add(LARGE_IMAGE_OPEN);
        typeList.add(LARGE_IMAGE_DOWNLOAD_2);
        typeList.add(LARGE_IMAGE_DOWNLOAD);
        typeList.add(THREE_IMAGE_OPEN_2);
        typeList.add(THREE_IMAGE_OPEN);
        typeList.add(THREE_IMAGE_DOWNLOAD_2);
        typeList.add(THREE_IMAGE_DOWNLOAD);
        typeList.add(PRECISE_LANDSCAPE_VIDEO_OPEN);
        typeList.add(PRECISE_LANDSCAPE_VIDEO_DOWNLOAD);
        typeList.add(SMALL_IMAGE_OPEN_2);
        typeList.add(SMALL_IMAGE_OPEN);
        typeList.add(SMALL_IMAGE_DOWNLOAD_2);
        typeList.add(SMALL_IMAGE_DOWNLOAD);
        typeList.add(LANDSCAPE_VIDEO_OPEN);
        typeList.add(LANDSCAPE_VIDEO_DOWNLOAD);
        typeList.add(PORTRAIT_IMAGE_OPEN);
        typeList.add(PORTRAIT_IMAGE_OPEN_2);
        typeList.add(PORTRAIT_IMAGE_DOWNLOAD);
        typeList.add(PORTRAIT_IMAGE_DOWNLOAD_2);

        typeList.add(PORTRAIT_VIDEO_OPEN);
        typeList.add(PORTRAIT_VIDEO_DOWNLOAD);
        typeList.add(PRECISE_PORTRAIT_VIDEO_OPEN);
        typeList.add(PRECISE_PORTRAIT_VIDEO_DOWNLOAD);

        typeList.add(INFO_FLOW_LARGE_BRAND);
        typeList.add(INFO_FLOW_SMALL_BRAND);
        typeList.add(INFO_FLOW_THREE_BRAND);
        typeList.add(GROUP9_CODE_6063);
        typeList.add(GROUP4_CODE_6073);
        return typeList;
    }

    /**
     * Get the group code through the detailed ad type
     *
     * @param fullAdType      Detailed ad types
     * @param useSubGroupCode Some ad types are divided into small groupings
     */
    public static int getGroupCode(String fullAdType, boolean useSubGroupCode) {
        // useSubGroupCode changes only the video codes: landscape video and 6073 give 1 instead of
        // 4, and portrait video gives 9 instead of 5, so "71" gives 5 by default and 9 with
        // subgroups. Brand codes join their image groups, portrait images and 6063 give 9, and
        // unknown codes give -1.
        switch (fullAdType) {
            case LARGE_IMAGE_OPEN_2:
            case LARGE_IMAGE_DOWNLOAD_2:
            case LARGE_IMAGE_OPEN:
            case LARGE_IMAGE_DOWNLOAD:
            case INFO_FLOW_LARGE_BRAND:
                return 1;
            case SMALL_IMAGE_OPEN_2:
            case SMALL_IMAGE_DOWNLOAD_2:
            case SMALL_IMAGE_OPEN:
            case SMALL_IMAGE_DOWNLOAD:
            case INFO_FLOW_SMALL_BRAND:
                return 2;
            case THREE_IMAGE_OPEN_2:
            case THREE_IMAGE_DOWNLOAD_2:
            case THREE_IMAGE_OPEN:
            case THREE_IMAGE_DOWNLOAD:
            case INFO_FLOW_THREE_BRAND:
                return 3;
            case PRECISE_LANDSCAPE_VIDEO_OPEN:
            case LANDSCAPE_VIDEO_OPEN:
            case PRECISE_LANDSCAPE_VIDEO_DOWNLOAD:
            case LANDSCAPE_VIDEO_DOWNLOAD:
            case GROUP4_CODE_6073:
                return useSubGroupCode ? 1 : 4;
            case PORTRAIT_VIDEO_OPEN:
            case PRECISE_PORTRAIT_VIDEO_OPEN:
            case PORTRAIT_VIDEO_DOWNLOAD:
            case PRECISE_PORTRAIT_VIDEO_DOWNLOAD:
                return useSubGroupCode ? 9 : 5;

            case PORTRAIT_IMAGE_OPEN:
            case PORTRAIT_IMAGE_OPEN_2:
            case PORTRAIT_IMAGE_DOWNLOAD:
            case PORTRAIT_IMAGE_DOWNLOAD_2:
            case GROUP9_CODE_6063:
                return 9;
            case GROUP15_CODE_86:
            case GROUP15_CODE_85:
            case GROUP15_CODE_89:
                return 15;
            case GROUP16_CODE_87:
            case GROUP16_CODE_88:
            case GROUP16_CODE_90:
                return 16;
            case GROUP17_CODE_91:
            case GROUP17_CODE_6007:
                return 17;
            case GROUP18_CODE_92:
            case GROUP18_CODE_106:
            case GROUP18_CODE_107:
            case GROUP18_CODE_108:
            case GROUP18_CODE_109:
            case GROUP18_CODE_6055:
            case GROUP18_CODE_6056:
                return 18;
            default:
                return -1;
        }
    }

    /**
     * Get the default aspect ratio of the ad type based on the serial grouping code
     */
    public static double getAspectRatio(int code) {
        // Groups 2 and 3 give 1.5, and groups 5 and 9 give 9/16 = 0.5625. Groups 1 and 4 give 16/9
        // ≈ 1.78, as does every other value, including groups 15 to 18 and the -1 getGroupCode
        // returns for unknown types. For example getAspectRatio(getDefaultGroupCode("71")) is
        // 0.5625.
        switch (code) {
            case 2:
            case 3:
                return 1.5;
            case 5:
            case 9:
                return (9d / 16d);
            case 1:
            case 4:
            default:
                return (16d / 9d);
        }
    }
}
