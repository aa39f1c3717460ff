/*
 * Listens for broadcasts about WiFi and network connectivity and reacts to them. onReceive checks
 * the intent's action against three actions in turn: WiFi state changes, which are only logged;
 * WiFi network state changes, which log whether the network is connected; and general connectivity
 * changes. On a connectivity change, a connected WiFi or mobile network is passed to an optional
 * NetEvevt callback, and a disconnected network shows a short toast. The callback is set through
 * setEvevt and is only called on a connect, never on a disconnect.
 */
package com.lorreto.videolistenmodule.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

/**
 * 网络状态监听
 */

public class NetBroadcastReceiver extends BroadcastReceiver {
    /**
     * Optional listener; while it is null, connection changes are only logged.
     */
    private NetEvevt mEvevt;

    /**
     * 网络连接类型
     *
     * @param type
     * @return
     */
    private String getConnectionType(int type) {
        // Gives a label for mobile and for WiFi, and an empty string for any other type, which the
        // log lines then show as empty.
        String connType = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {    //手机网络
            connType = "网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {   //无线网络
            connType = "WIFI网络";
        }
        return connType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("TAG", "wifiState:" + intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0));
        // The three action checks are separate ifs rather than else-ifs, so each check is made
        // against every intent and only the matching block does work.
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {

            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Log.e("TAG", "wifiState:" + wifiState);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:

                    break;

                case WifiManager.WIFI_STATE_ENABLING:

                    break;

                case WifiManager.WIFI_STATE_ENABLED:

                    break;

                case WifiManager.WIFI_STATE_DISABLING:

                    break;
            }
        }

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {

            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // The extra may be absent, so the cast and state read only happen when it is present.
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                Log.e("TAG", "isConnected:" + isConnected);
            }
        }

        // 如果相等的话就说明网络状态发生了变化
        Log.e("TAG", "onReceive: " + intent.getAction());
        // Only this action drives the callback and the disconnect toast.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            //通过Intent直接获得其中含有的NetworkInfo对象
            NetworkInfo netWorkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (netWorkInfo != null) {
                // The network must be both CONNECTED and available to count as a connection; any
                // other state falls to the toast below.
                if (NetworkInfo.State.CONNECTED == netWorkInfo.getState() && netWorkInfo.isAvailable()) {
                    //判断是否是wifi和流量类型
                    if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI || netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.i("TAG", "" + getConnectionType(netWorkInfo.getType()) + "连上");
                        if (null != mEvevt) {
                            // The callback receives the raw ConnectivityManager type constant, for
                            // example TYPE_WIFI.
                            mEvevt.onNetChange(netWorkInfo.getType());
                        }
                    }
                } else {
                    Toast.makeText(context, "当前网络已断开", Toast.LENGTH_SHORT).show();
                    Log.i("TAG", "" + getConnectionType(netWorkInfo.getType()) + "断开");
                }
            }
        }
    }

    /**
     * 设置网络变化回调
     *
     * @param evevt
     */
    public void setEvevt(NetEvevt evevt) {
        // Replaces any earlier listener; passing null stops the callbacks.
        mEvevt = evevt;
    }

    public interface NetEvevt {
        // 网络连接状态发生改变
        void onNetChange(int netMobile);
    }
}
