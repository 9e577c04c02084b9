/*
 * Carries the ad_forbidden string, mapped from JSON by a fastjson field annotation.
 */
package com.elravo.adn.huichuan.data;

import com.alibaba.fastjson.annotation.JSONField;

public class AdForbiddenInfo {
    @JSONField(name = "ad_forbidden")
    public String adForbidden;
}
