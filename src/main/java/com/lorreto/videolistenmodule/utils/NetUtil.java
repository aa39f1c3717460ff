/*
 * Reports the type of the active connection, or NETWORK_NONE when there is no connection or it is
 * not connected.
 */
package com.lorreto.videolistenmodule.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络：-1没有网络，0移动网络（ConnectivityManager.TYPE_MOBILE），1 WIFI（TYPE_WIFI）
 */
public class NetUtil {
    public static final int NETWORK_NONE = -1;

    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // Passed through unchanged, so other connected types, such as ethernet, come back as
            // their own constants.
            return info.getType();
        }
        return NETWORK_NONE;
    }
}
