/*
 * Stateless helpers: a random percent check, lenient JSON parsing, a random fraction within a
 * percent range, the current hour, and marquee setup for a TextView.
 */
package com.elravo.adn.huichuan.utils;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elravo.sdk.util.StringUtil;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    /** 随机是否可以，100以随机 */
    public static boolean randomChance(int chance) {
        Random random = new Random();
        // nextInt(100) yields 0 to 99, so a chance of 30 is true for 30 of the 100 values; a
        // chance of 0 or less is never true, and 100 or more is always true.
        return random.nextInt(100) < chance;
    }

    @Nullable
    public static JSONObject parseJsonObject(String content) {
        // Returns null for empty content or malformed JSON; the parse error is only printed.
        if (!StringUtil.isEmpty(content)) {
            try {
                return new JSONObject(content);
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        return null;
    }

    /** 随机指定范围的百分比数 */
    public static double randomPercent(int startPercent, int endPercent) {
        Random random = new Random();
        // The result lies in [startPercent, endPercent) as a fraction, so 20 and 50 give 0.20 to
        // 0.49. endPercent must exceed startPercent, because nextInt throws on a bound of zero or
        // less.
        return (startPercent + random.nextInt(endPercent - startPercent)) * 0.01d;
    }

    public static int getHour() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static void setMarquee(TextView view) {
        if (view == null) {
            return;
        }
        // Marquee scrolling needs MARQUEE ellipsizing on a single line plus the selected state; a
        // repeat limit of -1 makes it scroll forever.
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        view.setSingleLine();
        view.setMarqueeRepeatLimit(-1);
        view.setSelected(true);
        view.requestFocus();
    }
}
