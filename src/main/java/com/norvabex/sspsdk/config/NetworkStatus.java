/*
 * Tracks the current network type as a string code for DeviceInfo. The first getApnType call
 * computes the code from ConnectivityManager and registers a connectivity broadcast receiver
 * exactly once. The receiver recomputes the code on every change. Codes are "0" when nothing is
 * active or the type is unhandled, "1" for Wi‑Fi, per-subtype numbers for mobile, "25" for
 * Bluetooth and "26" for VPN. Seeing Wi‑Fi also clears DeviceInfo's cached SSID so it is read
 * again.
 */
package com.norvabex.sspsdk.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

@RestrictTo(RestrictTo.Scope.LIBRARY)
class NetworkStatus {
    public static BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored. Only the connectivity-change action triggers
            // a refresh.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
                onNetworkChanged();
            }
        }
    };

    /**
     * Refresh the cached network type.
     */
    static void onNetworkChanged() {
        updateApnType();
    }

    /**
     * "-100" marks a code that has never been computed, so getApnType computes it on first use.
     */
    private static String apnType = "-100";
    /**
     * getAndSet lets exactly one caller register the receiver, even under concurrent calls. If
     * registration throws, the flag stays set and registration is not retried.
     */
    private static AtomicBoolean registered = new AtomicBoolean(false);

    public static String getApnType() {
        if (TextUtils.equals(apnType, "-100")) {
            updateApnType();
        }
        if (!registered.getAndSet(true)) {
            try {
                Context context = AppContext.getContext();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                context.registerReceiver(networkChangeReceiver, intentFilter);
            } catch (Exception e) {
                Logger.error("ssp_sdk", "NetworkStatus registerNetworkCallback:", e);
            }
        }

        return apnType;
    }

    private static void updateApnType() {
        Context context = AppContext.getContext();
        // "0" remains the result when there is no manager, no active network, an unhandled type
        // such as Ethernet, or an exception.
        String apnType2 = "0";

        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                apnType = apnType2;
                return;
            }

            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo == null) {
                apnType = apnType2;
                return;
            }

            int type = netInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                apnType2 = "1";
                // clear cache value (SSID) when network changed.
                DeviceInfo.getInstance().clearWifiSsid();
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                // mobile types not listed below keep "14"
                apnType2 = "14";
                // Without a TelephonyManager the generic mobile code "14" is kept.
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    switch (tm.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            apnType2 = "2";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            apnType2 = "3";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            apnType2 = "4";
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            apnType2 = "8";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            apnType2 = "9";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            apnType2 = "10";
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            apnType2 = "11";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            apnType2 = "5";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            apnType2 = "6";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            apnType2 = "7";
                            break;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            apnType2 = "16";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            apnType2 = "13";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            apnType2 = "15";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            apnType2 = "12";
                            break;
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            apnType2 = "17";
                            break;
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            apnType2 = "18";
                            break;
                        // IWLAN and NR share the code "20".
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                        case TelephonyManager.NETWORK_TYPE_NR:
                            apnType2 = "20";
                            break;
                        default:
                            break;
                    }
                }
            } else if (type == ConnectivityManager.TYPE_BLUETOOTH) {
                apnType2 = "25";
            } else if (type == ConnectivityManager.TYPE_VPN) {
                apnType2 = "26";
            }
        } catch (Exception e) {
            Logger.error("ssp_sdk", "get APN Type error. ", e);
        }
        // Assigned even after an exception, so the "-100" sentinel is replaced and later calls
        // rely on the receiver for updates.
        apnType = apnType2;
    }

}
