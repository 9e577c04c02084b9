/*
 * Models the JSON ad response: code, reason, sid and per-slot ads under slot_ad. adData has no
 * annotation, so fastjson maps it by its field name.
 */
package com.elravo.adn.huichuan.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * toufang ad返回类
 */
public class AdResponse {

    // 状态码
    @JSONField(name = "code")
    public String code;

    @JSONField(name = "reason")
    public String reason;

    @JSONField(name = "sid")
    public String sid;

    @JSONField(name = "slot_ad")
    public List<SlotAd> slotAdList;

    public AdRequest adData;
}
