package com.norvabex.sspsdk.util;

import android.util.Base64;

import com.norvabex.sspsdk.constant.ClickArea;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's helpers for views, ids, queries and hashing.
 */
public class ViewUtils {

    /** MD5 of the text, lower-case hex; "" when it can't be computed. */
    public static String hash(String s) {
        return md5(s);
    }

    public static String md5(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.error("ssp_utils", "md5 error", e);
            return "";
        }
    }

    private static final AtomicInteger sessionId = new AtomicInteger();

    /** URL-encodes the text (UTF-8); "" for null. */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The url with the query part added ("?" or "&" as the url needs). */
    public static String appendQuery(String url, String query) {
        if (url == null || url.isEmpty()) {
            return query;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /** The video id as the mixer takes it ("" when there is none). */
    public static String formatTvId(String tvId) {
        return tvId == null ? "" : tvId.trim();
    }

    /** What a view shows as its label: its text, else its content description, else its class. */
    public static String getViewLabel(android.view.View view) {
        if (view == null) {
            return "";
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            return ((android.widget.TextView) view).getText().toString();
        }
        CharSequence description = view.getContentDescription();
        return description != null ? description.toString() : view.getClass().getSimpleName();
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /** The error of a union network as the SDK reports it. */
    public static String formatAdnError(int adnType, int code, String message) {
        return "adn:" + adnType + ";code:" + code + ";msg:" + message;
    }

    /** Where the view is on screen: "left_top_right_bottom". */
    public static String getViewCoordinate(android.view.View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0] + "_" + location[1] + "_" + (location[0] + view.getWidth()) + "_"
                + (location[1] + view.getHeight());
    }

    /** The area a clicked view stands for: a button, else the picture. */
    public static ClickArea getClickArea(android.view.View view) {
        return view instanceof android.widget.Button ? ClickArea.BUTTON : ClickArea.GRAPHIC;
    }

    /** What a click on the ad's view tells its trackings: area, points and the view's place and size. */
    public static Map<com.norvabex.sspsdk.constant.ExtraKey, Object> buildClickStats(
            com.norvabex.sspsdk.click.ClickBean click, android.view.View adView) {
        Map<com.norvabex.sspsdk.constant.ExtraKey, Object> stats = new HashMap<>();
        stats.put(com.norvabex.sspsdk.constant.ExtraKey.KEY_CLICK_AREA, click.getClickArea());
        if (click.getPosition() != null) {
            stats.put(com.norvabex.sspsdk.constant.ExtraKey.KEY_CLICK_COORDINATE, click.getPosition());
        }
        if (click.getView() != null) {
            stats.put(com.norvabex.sspsdk.constant.ExtraKey.KEY_CLICK_VIEW_COORDINATE, getViewCoordinate(click.getView()));
        }
        if (adView != null) {
            stats.put(com.norvabex.sspsdk.constant.ExtraKey.KEY_VIEW_COORDINATE, getViewCoordinate(adView));
            stats.put(com.norvabex.sspsdk.constant.ExtraKey.KEY_CONTAINER_WIDTH, adView.getWidth());
            stats.put(com.norvabex.sspsdk.constant.ExtraKey.KEY_CONTAINER_HEIGHT, adView.getHeight());
        }
        stats.put(com.norvabex.sspsdk.constant.ExtraKey.KEY_TOUCH_START_X, click.getDownX());
        stats.put(com.norvabex.sspsdk.constant.ExtraKey.KEY_TOUCH_START_Y, click.getDownY());
        stats.put(com.norvabex.sspsdk.constant.ExtraKey.KEY_TOUCH_END_X, click.getUpX());
        stats.put(com.norvabex.sspsdk.constant.ExtraKey.KEY_TOUCH_END_Y, click.getUpY());
        return stats;
    }

    /** A request id of its own for the slot. */
    public static String generateRequestId(String slotKey) {
        return md5(slotKey + System.nanoTime() + Math.random());
    }

    public static String decode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The object's members as a map (empty for null). */
    public static HashMap<String, Object> jsonToMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }

    /** The numbers of the array, null when there is no array. */
    public static int[] toIntArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        int[] result = new int[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.optInt(i);
        }
        return result;
    }

    public static JSONArray toJsonArray(List<String> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String s : list) {
                array.put(s);
            }
        }
        return array;
    }

    /** key=value pairs joined by "&" (values URL-encoded when asked), nulls left out. */
    public static String buildQuery(Map<String, Object> params, boolean encodeValues) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = String.valueOf(entry.getValue());
            sb.append(entry.getKey()).append('=').append(encodeValues ? encode(value) : value);
        }
        return sb.toString();
    }

    /** key, kvSep, value pairs joined by sep; empty values left out when asked. */
    public static String joinMap(Map<String, ?> map, String sep, String kvSep, boolean skipEmpty) {
        StringBuilder sb = new StringBuilder();
        if (map == null) {
            return "";
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (skipEmpty && (value == null || String.valueOf(value).isEmpty())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(sep);
            }
            sb.append(entry.getKey()).append(kvSep).append(value);
        }
        return sb.toString();
    }

    public static String join(List<String> list, String sep) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            if (sb.length() > 0) {
                sb.append(sep);
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /** Writes key: value into the open JSON object when the value is not empty. */
    public static void putIfPresent(JSONStringer json, String key, String value) throws JSONException {
        if (value != null && !value.isEmpty()) {
            json.key(key).value(value);
        }
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String formatDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMillis));
    }

    /** A number of its own for each ad response of this run. */
    public static int generateSessionId() {
        return sessionId.incrementAndGet();
    }

    /** The id base of a response's orders: the response index above the 12 bits of order numbers. */
    public static int toIdBase(int index, int offset) {
        return (index << 12) | offset;
    }

    public static int composeId(int idBase, int counter) {
        return idBase | counter;
    }

    /** The video url as given, trimmed; downgraded to http for a video-source url when https is off. */
    public static String resolveVideoUrl(String url, boolean fromVideoSource) {
        if (url == null) {
            return "";
        }
        url = url.trim();
        if (fromVideoSource && !com.norvabex.sspsdk.ad.SdkConfig2.useHttps) {
            url = url.replace("https://", "http://");
        }
        return url;
    }

    /** TrueView type of a skippable pre-roll counted by a click (1 is counted by playing). */
    public static int getTrueViewType(ClickArea area) {
        return 2;
    }

    /** The text XOR-ed with the first keyLength characters of the key, Base64 (URL-safe). */
    public static String encrypt(String data, String key, int keyLength) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        byte[] k = (key == null || key.isEmpty() ? "ssp" : key).getBytes(StandardCharsets.UTF_8);
        int n = Math.max(1, Math.min(keyLength, k.length));
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= k[i % n];
        }
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** At most max characters of the text after the marker (from the start when it has none). */
    public static String truncate(String text, String marker, int max) {
        if (text == null) {
            return "";
        }
        int start = marker == null ? -1 : text.indexOf(marker);
        String rest = start < 0 ? text : text.substring(start + marker.length());
        return rest.length() > max ? rest.substring(0, max) : rest;
    }

    /** A count as it is shown: "9999", "1.2万", "3.4亿". */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000) {
            return String.format(java.util.Locale.US, "%.1f万", count / 10000f);
        }
        return String.format(java.util.Locale.US, "%.1f亿", count / 100000000f);
    }
}
