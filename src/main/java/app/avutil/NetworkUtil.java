/*
 * Reports the device's current connection as a small number for the video room. getNetworkType
 * asks ConnectivityManager for the active network and maps it to a level. No connection gives 0,
 * Wi-Fi or Ethernet gives 1, and a mobile network gives 2, 3 or 4 by its subtype. lastConnectTime
 * is a static shared by callers; getNetworkType neither reads nor writes it.
 */
package app.avutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The network type as the video room takes it: 0 none, 1 Wi-Fi, 2 2G, 3 3G, 4 4G or newer.
 */
public final class NetworkUtil {

    public static final int NETTYPE_NONE = 0;
    public static final int NETTYPE_WIFI = 1;
    public static final int NETTYPE_2G = 2;
    public static final int NETTYPE_3G = 3;
    public static final int NETTYPE_4G = 4;

    /** When the room last (re)connected; -1 before entering a room. */
    public static long lastConnectTime = -1L;

    /**
     * Every member is static, so no instance is needed.
     */
    private NetworkUtil() {
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
            return NETTYPE_NONE;
        // Ethernet also reports 1, before the mobile subtype is looked at.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET)
            return NETTYPE_WIFI;
        // Only mobile networks reach here; for example HSPA returns 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETTYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NETTYPE_3G;
            // Every subtype not listed above lands here and reports 4, including LTE and newer and
            // also TelephonyManager.NETWORK_TYPE_UNKNOWN.
            default:
                return NETTYPE_4G;
        }
    }
}
