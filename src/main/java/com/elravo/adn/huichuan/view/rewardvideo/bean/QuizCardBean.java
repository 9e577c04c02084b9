/*
 * Builds the quiz card step of a reward video. The two-argument RewardBean constructor calls
 * initAdInfo, which reads timings from the slot config and then derives the quiz title and the
 * correct and wrong answers. When the slot uses the quiz API and the ad is an incentive ad, all
 * three come from the JSON in the ad's incentive content. Otherwise the correct answer is the ad
 * title, and the wrong answer is drawn at random from a comma-separated title list, taken from
 * ClickReporter or else from config. Up to five other entries are then saved back through
 * ClickReporter for later cards.
 */
package com.elravo.adn.huichuan.view.rewardvideo.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.elravo.adn.huichuan.api.HcAdSlot;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.utils.CommonUtils;
import com.elravo.logger.NHLogger;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.util.ClickReporter;

import java.util.Random;

import org.json.JSONObject;

public class QuizCardBean extends RewardBean {
    private static final String TAG = "HCRewardVideoQuizCardBean";
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    /**
     * startTime, duration and engageTime are in milliseconds. cutTime, cutPageTime and jumpTime
     * keep their raw configured values.
     */
    public long startTime;
    public int tag;
    public int cutTime;
    public long duration;
    public int cutPageTime;
    public long engageTime;
    public int jumpTime;
    // Set in initAdInfo, which runs from the super constructor, so no field initializer here
    public int longTextType;

    @Nullable
    public String title;
    @Nullable
    public String correctAnswer;
    @Nullable
    public String wrongAnswer;
    /**
     * Filled only on the fallback path of parseWrongAnswer; otherwise it stays null.
     */
    public String[] titleList;


    public QuizCardBean(HcAdSlot slot, SplashAdData ad) {
        super(slot, ad);
    }

    /**
     * 最后一条标题文本
     */
    private void updateTitleList(@Nullable String lastTitle) {
        // Runs only for a correct answer of at most 10 characters and a non-empty list. It checks
        // at most the first five entries, skips any equal to the correct answer, and appends each
        // remaining entry with a comma, so [a,b,c] with b correct saves "a,c,".
        if (lastTitle != null && lastTitle.length() <= 10 && titleList != null && titleList.length != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < Math.min(5, titleList.length); i++) {
                if (!titleList[i].equals(lastTitle)) {
                    sb.append(titleList[i]).append(",");
                }
            }
            RunLog.d(TAG, "updateTitleList: " + sb);
            ClickReporter.getInstance().saveRewardTitleList(sb.toString());
        }
    }

    private boolean isQuizCardAllowed() {
        return mHCAdSlot.isQuizUseApi() && mHCAd.isIncentiveAd();
    }

    @Nullable
    private String parseTitle(@Nullable JSONObject jsonObject) {
        // The title is null when the API quiz is not allowed or there is no JSON. optString gives
        // an empty string for a missing key.
        return !this.isQuizCardAllowed() || jsonObject == null ? null : jsonObject.optString("title");
    }

    @Nullable
    private String parseCorrectAnswer(@Nullable JSONObject jsonObject) {
        // Falls back to the ad title when the API quiz path does not apply.
        return !this.isQuizCardAllowed() || jsonObject == null ? mHCAd.getTitle() : jsonObject.optString("correct_answer");
    }

    /**
     * 选错的item文本
     */
    @Nullable
    private String parseWrongAnswer(@Nullable JSONObject jsonObject) {
        if (isQuizCardAllowed() && jsonObject != null) {
            return jsonObject.optString("wrong_answer");
        } else {
            String content = null;
            try {
                //首先取ClickReport 的保存的片段
                String title = ClickReporter.getInstance()
                        .getRewardTitleList();

                if (TextUtils.isEmpty(title)) {
                    // getSlotConfig is non-null here, because initAdInfo returns before parsing
                    // when the config is null.
                    title = mHCAdSlot.getSlotConfig()
                            .getStringWithDefault(mHCAdSlot.getSlotKey(), "noah_hc_reward_title_list",
                                    "\u4f60\u731c\u54c8,\u9009\u6211\u5c31\u5bf9\u4e86,1+1=3,\u4e0d\u61c2\u5c31\u9009\u6700\u957f\u7b54\u6848,\u8ba9\u6211\u60f3\u60f3");
                }
                // A string made only of commas splits to an empty array, and the length check
                // keeps nextInt from being called with 0.
                titleList = title.split(",");
                if (titleList.length > 0) {
                    int random = new Random().nextInt(titleList.length);
                    content = titleList[random];
                }
            } catch (Exception e) {
                NHLogger.sendException(e);
            }

            // Covers an empty pick as well as a failure while reading the list.
            if (TextUtils.isEmpty(content)) {
                content = "不懂就选最长答案";
            }

            // correctAnswer is already set, because initAdInfo assigns it before calling this
            // method.
            updateTitleList(correctAnswer);
            return content;
        }
    }

    public boolean isLongTextFor(int length) {
        // A length over 10 counts as long only when longTextType is TYPE_2, so a length of exactly
        // 10 is not long.
        return length > 10 && longTextType == TYPE_2;
    }

    @Override
    protected void initAdInfo(HcAdSlot slot, SplashAdData ad) {
        super.initAdInfo(slot, ad);
        // Set before the config check, so a slot without config still has TYPE_1 while the other
        // fields keep their zero or null values.
        longTextType = TYPE_1;
        if (slot.getSlotConfig() == null) {
            return;
        }

        // Seconds become milliseconds, so the default 6 gives 6000.
        startTime = (long) slot.getSlotConfig()
                .getIntByKey(slot.getSlotKey(), "noah_hc_quizstarttime", 6) * 1000L;
        duration = (long) slot.getSlotConfig()
                .getIntByKey(slot.getSlotKey(), "noah_hc_quizduration", 5) * 1000L;
        jumpTime = slot.getSlotConfig()
                .getIntByKey(slot.getSlotKey(), "noah_hc_quizjump", 2);
        engageTime = (long) slot.getSlotConfig()
                .getIntByKey(slot.getSlotKey(), "noah_hc_quizengagetime", 30) * 1000L;
        cutTime = slot.getSlotConfig()
                .getIntByKey(slot.getSlotKey(), "noah_hc_quicuttime", 10);
        cutPageTime = slot.getSlotConfig()
                .getIntByKey(slot.getSlotKey(), "noah_hc_quicuttimepagetiem", 5);
        longTextType = slot.getSlotConfig()
                .getIntByKey(slot.getSlotKey(), "noah_hc_longtextcont", QuizCardBean.TYPE_1);

        JSONObject jsonObject = null;
        // Tests mHCAd but reads ad, which are the same object, since the RewardBean constructor
        // assigns mHCAd before calling initAdInfo.
        if (mHCAd.adContent != null) {
            jsonObject = CommonUtils.parseJsonObject(ad.adContent.incentive);
        }

        // correctAnswer must be set before parseWrongAnswer, which passes it to updateTitleList.
        title = parseTitle(jsonObject);
        correctAnswer = parseCorrectAnswer(jsonObject);
        wrongAnswer = parseWrongAnswer(jsonObject);

    }

    @Override
    protected String getSwitchCode() {
        return "10";
    }
}
