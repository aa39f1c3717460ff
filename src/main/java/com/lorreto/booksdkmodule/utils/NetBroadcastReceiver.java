/*
 * Receives wifi-state, wifi-network and connectivity broadcasts and logs each one. On a
 * connectivity change it reports the connected network type to one registered listener. Only a
 * wifi or mobile network that is both connected and available reaches the listener. A connectivity
 * broadcast whose network is not connected shows a short toast instead. The listener lives in a
 * single field set through setEvevt and may stay null, in which case connections are only logged.
 */
package com.lorreto.booksdkmodule.utils;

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
 * 广播接收者 (核心在onReceive回调方法中)
 */

public class NetBroadcastReceiver extends BroadcastReceiver {

    private NetEvevt mEvevt;

    /**
     * Turns a ConnectivityManager type into a label for logs; any type other than mobile or wifi
     * gives an empty string.
     */
    private String getConnectionType(int type) {
        String connType = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            connType = "网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            connType = "WIFI网络";
        }
        return connType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int wifiState;
        // Logged for every action; a missing extra reads as 0.
        Log.e("TAG", "wifiState:" + intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0));
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Log.e("TAG", "wifiState:" + wifiState);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:

                    break;
                case WifiManager.WIFI_STATE_DISABLING:

                    break;
                case WifiManager.WIFI_STATE_ENABLING:

                    break;
                case WifiManager.WIFI_STATE_ENABLED:

                    break;
                default:
                    break;
            }
        }
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // For a wifi network-state broadcast, this only logs whether wifi is connected.
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED; //判断Wi-Fi是否连接
                Log.e("TAG", "isConnected:" + isConnected);
            }
        }
        Log.e("TAG", "onReceive: " + intent.getAction());
        // Each check compares the same action string, so one intent enters at most one of the
        // three branches.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

            //获取联网状态的NetworkInfo对象
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                // The state must be CONNECTED and the network available. Any other case, such as
                // connecting or unavailable, falls to the disconnect toast.
                if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {

                        Log.i("TAG", getConnectionType(info.getType()) + "连上");
                        if (mEvevt != null) {
                            // The listener only ever gets TYPE_WIFI or TYPE_MOBILE, because of the
                            // type check above.
                            mEvevt.onNetChange(info.getType());
                        }

                    }
                } else {
                    Toast.makeText(context, "当前网络已断开", Toast.LENGTH_SHORT).show();
                    Log.i("TAG", getConnectionType(info.getType()) + "断开");

                }
            }
        }
    }


    public interface NetEvevt {
        void onNetChange(int netMobile);
    }

    public void setEvevt(NetEvevt evevt) {
        mEvevt = evevt;
    }


}
