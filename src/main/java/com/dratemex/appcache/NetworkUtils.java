/*
 * Reports whether a mobile or a Wi-Fi network is in the CONNECTED state. Mobile is checked first,
 * and Wi-Fi only when mobile is not connected. A missing connectivity service or missing network
 * info counts as not connected, and no other network type is looked at.
 */
package com.dratemex.appcache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private static final String TAG = NetworkUtils.class.getSimpleName();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean netConnectivity;
        if (cm == null) {
            netConnectivity = false;
        } else {
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetwork != null && mobileNetwork.getState() == NetworkInfo.State.CONNECTED) {
                netConnectivity = true;
            } else {
                NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                netConnectivity = wifiNetwork != null && wifiNetwork.getState() == NetworkInfo.State.CONNECTED;
            }
        }
        return netConnectivity;
    }
}
