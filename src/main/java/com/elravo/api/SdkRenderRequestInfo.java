package com.elravo.api;

import android.view.View;

import com.elravo.common.Image;

import java.util.List;

/** What a template or image layout is rendered from: the slot, the ad's images, template and request. */
public class SdkRenderRequestInfo {
    public String slotKey;
    public int templateId;
    public int createType;
    public List<Image> images;
    public View renderExpressView;
    public RequestInfo adRequestInfo;
}
