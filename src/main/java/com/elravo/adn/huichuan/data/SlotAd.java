/*
 * Holds one slot's result: its id, an ad_ext_info object read as AdForbiddenInfo, and the list of
 * ads.
 */
package com.elravo.adn.huichuan.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SlotAd {
    @JSONField(name = "slot_id")
    public String slotId;

    @JSONField(name = "ad_ext_info")
    public AdForbiddenInfo adExtInfo;

    @JSONField(name = "ad")
    public List<SplashAdData> adList;
}
