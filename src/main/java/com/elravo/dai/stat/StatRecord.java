/*
 * Turns a BaseStatEvent into StatRecord objects and turns each record into ContentValues keyed by
 * column name. parse takes the shared fields from the event through createBase. It then either
 * splits a bid_info JSON array into one record per bid, or builds a single record from the event's
 * flat values. toContentValues writes every field except id, with bizInfo as a JSON string.
 */
package com.elravo.dai.stat;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.elravo.sdk.common.model.BaseStatEvent;
import com.elravo.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatRecord {
  /**
   * Not set by parse and not written by toContentValues.
   */
  public long id;
  public String evCt;
  public String evAc;
  public String appKey;
  public String adnId;
  public String placementId;
  public String price;
  public String insuranceLoadRate;
  public String adId;
  public String cacheSessionId;
  public String sessionId;
  public String pub;
  /**
   * Set only when the event carries bid_info.
   */
  public String isWin;
  public long createTime;
  public Map<String, String> bizInfo;

  @NonNull
  public static List<StatRecord> parse(@NonNull BaseStatEvent responseData) {
    List<StatRecord> statRecords = new ArrayList<>();
    String bidInfo = responseData.getValue("bid_info");
    // Example: bid_info of [{"adn_id":"a"},{"adn_id":"b"}] yields two records sharing the event's
    // base fields, with adnId set to a and b.
    if (StringUtil.isNotEmpty(bidInfo)) {
      try {
        JSONArray bidArray = new JSONArray(bidInfo);
        int len = bidArray.length();
        for (int i = 0; i < len; i++) {
          StatRecord statRecord = createBase(responseData);
          JSONObject object = bidArray.getJSONObject(i);
          // Missing keys in a bid become empty strings, while the flat branch keeps getValue
          // results as they are.
          statRecord.adnId = object.optString("adn_id", "");
          statRecord.placementId = object.optString("placement_id", "");
          statRecord.price = object.optString("price", "");
          statRecord.adId = object.optString("ad_id", "");
          statRecord.cacheSessionId = object.optString("cache_session_id", "");
          statRecord.isWin = object.optString("is_win", "");

          //biz info
          Map<String, String> bizInfo = responseData.getValues();
          JSONArray array = new JSONArray();
          array.put(object);
          // bizInfo keeps the event's values but replaces bid_info with an array holding only this
          // bid.
          bizInfo.put("bid_info", array.toString());
          statRecord.bizInfo = bizInfo;

          statRecords.add(statRecord);
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    } else {
      // With no bid_info there is exactly one record, built from the event's flat keys, and isWin
      // stays null.
      StatRecord statRecord = createBase(responseData);
      statRecord.adnId = responseData.getValue("adn_id");
      statRecord.placementId = responseData.getValue("placement_id");
      statRecord.price = responseData.getValue("price");
      statRecord.adId = responseData.getValue("ad_id");
      statRecord.cacheSessionId = responseData.getValue("cache_session_id");
      //biz info
      statRecord.bizInfo = responseData.getValues();
      statRecords.add(statRecord);
    }

    return statRecords;
  }

  private static StatRecord createBase(@NonNull BaseStatEvent responseData) {
    StatRecord statRecord = new StatRecord();
    statRecord.evCt = responseData.getValue("ev_ct");
    statRecord.evAc = responseData.getValue("ev_ac");
    statRecord.appKey = responseData.getValue("app_key");
    statRecord.insuranceLoadRate = responseData.getValue("insurance_load_rate");
    statRecord.sessionId = responseData.getValue("session_id");
    statRecord.pub = responseData.getValue("pub");
    try {
      // A missing or non-numeric ctm falls back to the current time in milliseconds.
      statRecord.createTime = Long.parseLong(responseData.getValue("ctm"));
    } catch (Throwable e) {
      statRecord.createTime = System.currentTimeMillis();
    }
    return statRecord;
  }

  public ContentValues toContentValues() {
    ContentValues values = new ContentValues();
    values.put("ev_ct", evCt);
    values.put("ev_ac", evAc);
    values.put("app_key", appKey);
    values.put("adn_id", adnId);
    values.put("placement_id", placementId);
    values.put("price", price);
    values.put("insurance_load_rate", insuranceLoadRate);
    values.put("ad_id", adId);
    values.put("cache_session_id", cacheSessionId);
    values.put("session_id", sessionId);
    values.put("pub", pub);
    values.put("is_win", isWin);
    values.put("create_time", createTime);
    // bizInfo is stored in one text column, serialized to JSON by fastjson.
    values.put("biz_info", JSON.toJSONString(bizInfo));
    return values;
  }

  @Override
  public String toString() {
    // Labels the output WaStatEntity and uses the column names as keys.
    return "WaStatEntity{" +
        "id=" + id +
        ", ev_ct='" + evCt + '\'' +
        ", ev_ac='" + evAc + '\'' +
        ", app_key='" + appKey + '\'' +
        ", adn_id='" + adnId + '\'' +
        ", placement_id='" + placementId + '\'' +
        ", price='" + price + '\'' +
        ", insurance_load_rate='" + insuranceLoadRate + '\'' +
        ", ad_id='" + adId + '\'' +
        ", cache_session_id='" + cacheSessionId + '\'' +
        ", session_id='" + sessionId + '\'' +
        ", pub='" + pub + '\'' +
        ", is_win='" + isWin + '\'' +
        ", create_time=" + createTime +
        ", biz_info=" + bizInfo +
        '}';
  }
}
