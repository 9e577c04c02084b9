package com.elravo.adn.huichuan.data;

import com.elravo.external.fastjson.annotation.JSONField;

public class AdForbiddenInfo {
    @JSONField(name = "ad_forbidden")
    public String adForbidden;
}
