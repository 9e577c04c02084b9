package com.elravo.adn.huichuan.data;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 广告点击行为
 */
public class AdAction {
    @JSONField(name = "action")
    public String action;

    // tab 打开落地页 / download 下载
    @JSONField(name = "action_type")
    public String actionType;
}
