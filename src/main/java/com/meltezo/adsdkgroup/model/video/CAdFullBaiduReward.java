package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

import app.request.AdLoadCallback;

/** A Baidu reward video of the full-screen positions (ad type 1289). */
public class CAdFullBaiduReward extends CAdVideoBaiduReward {

    public CAdFullBaiduReward(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callback) {
        super(activity, config, callback);
    }
}
