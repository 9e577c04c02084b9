/*
 * Reports connectivity as a short label: WIFI, a mobile generation from 2G to 5G, MOBILE, NO_NET
 * or UNKNOWN. queryNetworkType reads the active NetworkInfo from ConnectivityManager and maps its
 * type and subtype to a label; getNetworkType returns cachedNetworkType instead whenever that
 * field is non-empty. isWifi and isMobileNetwork compare that label, with isMobileType accepting
 * any mobile label, while isNetworkAvailable checks the active network directly through
 * getActiveNetworkInfo2.
 */
package com.elravo.adn.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class NetworkUtils {

    public static final String TYPE_5G = "5G";
    public static final String TYPE_4G = "4G";
    public static final String TYPE_3G = "3G";
    public static final String TYPE_2G = "2G";
    public static final String WIFI = "wifi";
    public static final String MOBILE = "mobile";
    public static final String NO_NET = "nonet";
    public static final String UNKNOWN = "Unknown";

    /**
     * getNetworkType checks this first; a null or empty value means the system is queried.
     */
    private static String cachedNetworkType;

    public NetworkUtils() {
    }

    /**
     * False for a null context, a missing service, a failed lookup, no active network, or an
     * active network that reports itself unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo2(context);
        return activeNetwork != null && activeNetwork.isAvailable();
    }

    public static boolean isWifi(Context context) {
        return TextUtils.equals(NetworkUtils.getNetworkType(context), WIFI);
    }

    public static boolean isMobileNetwork(Context context) {
        String networkType = NetworkUtils.getNetworkType(context);
        return isMobileType(networkType);
    }

    /**
     * Looks the service up through the application context. Exceptions from getActiveNetworkInfo,
     * such as a SecurityException without ACCESS_NETWORK_STATE, turn into a null result.
     */
    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        NetworkInfo result = null;
        if (context == null) {
            return null;
        }
        ConnectivityManager manger = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manger == null) {
            return null;
        }
        try {
            result = manger.getActiveNetworkInfo();
        } catch (Exception e) {
            // treated as no active network
        }
        return result;
    }

    public static String getNetworkType(Context context) {
        if (!TextUtils.isEmpty(cachedNetworkType)) {
            return cachedNetworkType;
        } else {
            return queryNetworkType(context);
        }
    }

    /**
     * Always asks the system and bypasses cachedNetworkType; a null context gives UNKNOWN.
     */
    public static String queryNetworkType(Context context) {
        if (context == null) {
            return UNKNOWN;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network, or one that is not available, is reported as NO_NET.
            if (networkInfo != null && networkInfo.isAvailable()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return WIFI;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int subType = networkInfo.getSubtype();
                    // Subtypes are matched by TelephonyManager constants or their raw values; for
                    // example subtype 13 returns TYPE_4G and 20 returns TYPE_5G.
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case 7:                                                                       //NETWORK_TYPE_1xRTT
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case 11:                                                                      //NETWORK_TYPE_IDEN
                            return TYPE_2G;

                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case 8:                                                                       //NETWORK_TYPE_HSDPA
                        case 9:                                                                       //NETWORK_TYPE_HSUPA
                        case 10:                                                                      //NETWORK_TYPE_HSPA
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case 14:                                                                      //NETWORK_TYPE_EHRPD
                        case 15:                                                                      //NETWORK_TYPE_HSPAP
                            return TYPE_3G;

                        case 20:                                                                      //NETWORK_TYPE_NR
                            return TYPE_5G;

                        case 13:                                                                      //NETWORK_TYPE_LTE
                            return TYPE_4G;

                        // Mobile subtypes not listed, including the unknown subtype 0, fall back
                        // to the generic MOBILE label, which isMobileType still counts as mobile.
                        default:
                            return MOBILE;
                    }
                }
                // An active transport that is neither Wi-Fi nor mobile, such as Ethernet or
                // Bluetooth, reports UNKNOWN.
                return UNKNOWN;
            } else {
                return NO_NET;
            }
        } catch (Exception e) {
            // Any exception, for example a null ConnectivityManager or a missing permission,
            // yields UNKNOWN rather than NO_NET.
            e.printStackTrace();
            return UNKNOWN;
        }
    }

    /**
     * True for MOBILE and the generation labels; the string literals equal the TYPE_ constants.
     * WIFI, NO_NET, UNKNOWN, null and empty all give false.
     */
    public static boolean isMobileType(String networkInfo) {
        if (TextUtils.isEmpty(networkInfo)) return false;
        switch (networkInfo) {
            case MOBILE:
            case "2G":
            case "3G":
            case "4G":
            case "5G":
                return true;
        }
        return false;
    }
}
