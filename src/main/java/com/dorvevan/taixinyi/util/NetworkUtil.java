/*
 * Classifies the current connection as 0, 1 or 2, as the comment in getNetworkType lists, using
 * ConnectivityManager's per-type NetworkInfo states.
 */
package com.dorvevan.taixinyi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    // 0：无网络，1：WIFI，2：移动网络
    public static int getNetworkType(Context context) {
        int netType = 0;
        ConnectivityManager connctivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = connctivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        // Wi-Fi is checked first and wins when both are up; CONNECTING also counts, so 1 or 2 can
        // be returned before traffic flows.
        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            netType = 1;
        } else {
            // A device without a mobile radio has no mobile network info.
            NetworkInfo mobileInfo = connctivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mobile = mobileInfo == null ? NetworkInfo.State.UNKNOWN : mobileInfo.getState();
            if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                netType = 2;
            }
        }
        return netType;
    }
}
