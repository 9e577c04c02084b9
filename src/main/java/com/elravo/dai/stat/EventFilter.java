/*
 * Pairs an ev_ct value with an ev_ac value, both read from JSON by fastjson.
 */
package com.elravo.dai.stat;

import com.alibaba.fastjson.annotation.JSONField;

public class EventFilter {

    @JSONField(name = "ev_ct")
    public String evCt;

    @JSONField(name = "ev_ac")
    public String evAc;
}
