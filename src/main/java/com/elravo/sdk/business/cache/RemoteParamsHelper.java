/*
 * Builds the string parameter maps that callers pass to AdConfigService.queryRemote and evaluates
 * remote rule lists against them. Each build method starts from buildBaseParams and adds a
 * remoteTag, naming the service that should answer, and a returnKey, naming the field read from
 * the matching rule's value object. selectConfigValue walks the rules in order and returns the
 * first one whose condition accepts the parameters.
 */
package com.elravo.sdk.business.cache;

import androidx.annotation.Nullable;

import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.service.AdTargetParams;
import com.elravo.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteParamsHelper {

    /**
     * Tags selecting which remote config service answers a query.
     */

    public static final int STYLE_TAG = 1;
    /**
     * queryRemote compares the parsed remoteTag with these constants and routes only positive
     * tags, so each must stay unique and above zero.
     */
    public static final int SWITCH_TAG = 2;
    public static final int DISCOUNT_TAG = 3;
    public static final int PIXEL_TAG = 4;

    /**
     * Joins the three industry fields with commas for selectConfigValue to split again. String
     * concatenation turns a null field into the text "null", for example "a,null,c".
     */
    public static Map<String, String> buildBaseParams(AdTargetParams adTargetParams) {
        Map<String, String> queryMap = new HashMap<>();

        queryMap.put("", String.valueOf(adTargetParams.adnId));
        queryMap.put("createType", String.valueOf(adTargetParams.createType));
        queryMap.put("price", String.valueOf(adTargetParams.price));
        queryMap.put("account", adTargetParams.account);

        String industrySet = adTargetParams.firstIndustry + "," + adTargetParams.secondIndustry + "," + adTargetParams.thirdIndustry;
        queryMap.put("industry", industrySet);

        return queryMap;
    }

    /**
     * config格式：
     * 数组格式，每个条目对应一个通过后返回的对象
     * condition下面的配置是一个套参数传递条件
     * 如果传递的参数符合条件，即会返回value对象下的参数
     */
    @Nullable
    public static String selectConfigValue(List<JSONObject> ruleList, Map<String, String> targetParams) {
        // A null parameter map, or a null or empty rule list, never matches.
        if (targetParams == null || ruleList == null || ruleList.isEmpty()) {
            return null;
        }

        for (JSONObject rule : ruleList) {
            JSONObject condition = rule.optJSONObject("condition");
            JSONObject configValue = rule.optJSONObject("value");

            // A rule lacking either its condition or its value object is skipped, not treated as a
            // match.
            if (condition == null || configValue == null) {
                continue;
            }

            List<Integer> adnIds = null;
            List<Integer> adStyles = null;
            List<String> industries = null;
            List<Integer> accounts = null;
            // -1 marks the price range as absent; the price check runs only when both bounds are
            // non-negative.
            double minPrice = -1d;
            double maxPrice = -1d;

            String price = condition.optString("");
            if (StringUtil.isNotEmpty(price)) {
                String[] range = StringUtil.split(price, "~");
                // Only a value that splits on "~" into exactly two parts sets a range. For
                // example, "1.5~3" gives min 1.5 and max 3; an unparsable side stays -1 and
                // disables the check.
                if (range.length == 2) {
                    minPrice = StringUtil.parseDouble(range[0], -1d);
                    maxPrice = StringUtil.parseDouble(range[1], -1d);
                }
            }
            // Each list is null when the condition lacks the array or the array is empty, and a
            // null list means that dimension is not filtered.
            adnIds = parseIntList(condition.optJSONArray(""));
            adStyles = parseIntList(condition.optJSONArray("sdk_ad_styles"));
            industries = parseStringList(condition.optJSONArray("huichuan_industry"));
            accounts = parseIntList(condition.optJSONArray("huichuan_acccounts"));

            // Missing or unparsable target values fall back to -1, the default passed to each
            // parse call, so they fail any filter list that does not contain -1.
            int adnId = StringUtil.parseInt(targetParams.get(""), -1);
            int account = StringUtil.parseInt(targetParams.get("account"), -1);
            double targetPrice = StringUtil.parseDouble(targetParams.get("price"), -1);
            int adStyle = StringUtil.parseInt(targetParams.get("createType"), -1);
            String[] industrySet = StringUtil.split(targetParams.get("industry"), ",");

            // Filters run in the order style, adn id, price, industry, account; the first one that
            // rejects moves the loop on to the next rule.
            String returnKey = targetParams.get("returnKey");

            //广告style不匹配时不返回
            if (adStyles != null && !adStyles.contains(adStyle)) {
                continue;
            }

            //adnId过滤
            if (adnIds != null && !adnIds.contains(adnId)) {
                continue;
            }

            //价格控制
            if ((minPrice >= 0 && maxPrice >= 0)
                    && (targetPrice < minPrice || targetPrice >= maxPrice)) {
                // The range is half-open: with "1.5~3", a target price of 1.5 passes, 2.9 passes
                // and 3 is rejected.
                continue;
            }

            //行业过滤
            if (industries != null) {
                // One of the target's comma-separated industries appearing in the rule's list is
                // enough to pass.
                boolean matchIndustry = false;
                for (String ind : industrySet) {
                    if (industries.contains(ind)) {
                        matchIndustry = true;
                        break;
                    }
                }
                if (!matchIndustry) {
                    continue;
                }
            }

            //账户白名单
            if (accounts != null && !accounts.contains(account)) {
                // Accounts are compared as integers, so a target account that does not parse as a
                // number becomes -1 and is rejected by any account list.
                continue;
            }
            // The first rule that passes ends the search. If its value lacks returnKey, optString
            // yields an empty string and later rules are not tried.
            return configValue.optString(returnKey);
        }

        return null;
    }

    public static Map<String, String> buildSwitchParams(AdTargetParams adTargetParams) {
        Map<String, String> queryMap = buildBaseParams(adTargetParams);
        queryMap.put("remoteTag", String.valueOf(SWITCH_TAG));
        queryMap.put("returnKey", "switch");
        return queryMap;
    }

    /**
     * Unlike the other builders, this derives its base parameters from an AdnProduct via
     * buildAdParams.
     */
    public static Map<String, String> buildStyleParams(AdnProduct adnProduct) {
        Map<String, String> queryMap = buildAdParams(adnProduct);

        queryMap.put("remoteTag", String.valueOf(STYLE_TAG));
        queryMap.put("returnKey", "style");

        return queryMap;
    }


    public static Map<String, String> buildDiscountParams(AdTargetParams adTargetParams) {
        Map<String, String> queryMap = buildBaseParams(adTargetParams);
        queryMap.put("remoteTag", String.valueOf(DISCOUNT_TAG));
        queryMap.put("returnKey", "discount");
        return queryMap;
    }

    public static Map<String, String> buildPixelParams(AdTargetParams adTargetParams) {
        Map<String, String> queryMap = buildBaseParams(adTargetParams);
        queryMap.put("remoteTag", String.valueOf(PIXEL_TAG));
        queryMap.put("returnKey", "pixel");
        return queryMap;
    }

    /**
     * Copies the product's values into a fresh AdTargetParams and reuses buildBaseParams, so both
     * paths produce the same keys; no remoteTag or returnKey is added here.
     */
    public static Map<String, String> buildAdParams(AdnProduct adnProduct) {
        AdTargetParams adTargetParams = new AdTargetParams();
        adTargetParams.adnId = adnProduct.getAdnInfo().getAdnId();
        adTargetParams.price = adnProduct.getPrice();
        adTargetParams.createType = adnProduct.getCreateType();
        adTargetParams.account = adnProduct.getFetchUrl();
        adTargetParams.firstIndustry = adnProduct.getFetchCount();
        adTargetParams.secondIndustry = adnProduct.getFetchRetry();
        adTargetParams.thirdIndustry = adnProduct.getFetchTimeout();
        return buildBaseParams(adTargetParams);
    }

    @Nullable
    private static List<String> parseStringList(JSONArray array) {
        List<String> dataList = null;
        if (array != null && array.length() > 0) {
            dataList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                dataList.add(array.optString(i));
            }
        }

        return dataList;
    }

    @Nullable
    private static List<Integer> parseIntList(JSONArray array) {
        List<Integer> dataList = null;
        if (array != null && array.length() > 0) {
            dataList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                dataList.add(array.optInt(i));
            }
        }
        return dataList;
    }
}
