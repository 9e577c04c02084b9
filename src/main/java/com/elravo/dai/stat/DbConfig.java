/*
 * Holds settings that fastjson reads from JSON; expireDay stays 2 when the JSON omits it.
 */
package com.elravo.dai.stat;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DbConfig {

    @JSONField(name = "expire_day")
    public int expireDay;

    @JSONField(name = "filters")
    public List<EventFilter> filters;


    public DbConfig() {
        expireDay = 2;
    }
}
