/*
 * Holds two string codes read from the JSON keys LD and FD.
 */
package com.elravo.adn.huichuan.data;

import com.alibaba.fastjson.annotation.JSONField;

public class AdFlagInfo {
    @JSONField(name = "LD")
    public String landingCode;

    @JSONField(name = "FD")
    public String finishCode;
}
