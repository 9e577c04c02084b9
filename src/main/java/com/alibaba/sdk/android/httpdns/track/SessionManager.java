/*
 * Holds one process-wide session identifier of 12 random letters and digits, created once when the
 * lazy holder class is first loaded, and reads client info and a network name from the shared
 * config instance.
 */
package com.alibaba.sdk.android.httpdns.track;

import android.util.Log;

import com.alibaba.sdk.android.httpdns.config.HttpDnsConfig;

import java.util.Random;

/**
 * 会话标识管理类
 * 1. 生成12位随机字母数字会话标识
 * 2. 获取客户端基础信息
 * 3. 获取网络类型名字
 */
public class SessionManager {

    private SessionManager() {
        try{
            char[] chars = new char[12];
            String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            // Each of the 12 positions draws nextInt(62), an index from 0 to 61, into the
            // 62-character alphabet; if anything throws, sessionId stays null.
            Random random = new Random();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = str.charAt(random.nextInt(str.length()));
            }
            this.sessionId = new String(chars);
        }catch (Exception e){
            Log.d("SessionTrackMgr", e.getMessage(), e);
        }
    }

    //sessionId 12位随机标识
    private String sessionId;

    public static SessionManager getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        /**
         * The JVM initializes this holder on first access from getInstance, so the constructor
         * runs once without explicit locking.
         */
        private static final SessionManager instance = new SessionManager();
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getClientInfo() {
       return HttpDnsConfig.getInstance().getClientInfo();
    }

    public String getNetworkName() {
        String netType = "unknown";
        // Maps config codes to names, for example 4 gives "4g"; any code outside 1 to 4, such as
        // 0, falls through to "unknown".
        switch (HttpDnsConfig.getInstance().getNetworkType()) {
            case 1:
                netType = "wifi";
                break;
            case 4:
                netType = "4g";
                break;
            case 3:
                netType = "3g";
                break;
            case 2:
                netType = "2g";
                break;
            default:
                break;
        }
        return netType;
    }
}
