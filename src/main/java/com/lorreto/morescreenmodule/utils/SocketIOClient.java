/*
 * One shared socket.io client for the TV link. getInstance lazily creates the single holder, and
 * getSocketio lazily builds a socket from the stored address the first time it is called.
 * disconnect drops listeners and the socket, so the next getSocketio reads the address again.
 */
package com.lorreto.morescreenmodule.utils;

import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

/**
 * 和电视端互动的socket：区域查询返回的interact_ip（存为ORDER_IP），所有页面共用一个
 */
public class SocketIOClient {
    private static SocketIOClient instance;
    private Socket socket;

    /**
     * Synchronized, so concurrent first calls still make only one instance.
     */
    public static synchronized SocketIOClient getInstance() {
        if (instance == null) {
            instance = new SocketIOClient();
        }
        return instance;
    }

    /**
     * Creates the socket without connecting it; callers attach listeners and call connect()
     * themselves.
     */
    public synchronized Socket getSocketio() {
        if (socket == null) {
            try {
                // straight over websocket: messages sent while a polling connection upgrades can be lost
                IO.Options options = new IO.Options();
                options.transports = new String[]{WebSocket.NAME};
                socket = IO.socket(SharedPreferencesUtil.getInstance().getString("ORDER_IP"), options);
            } catch (URISyntaxException e) {
                // A malformed stored address surfaces as an unchecked exception from this call.
                throw new IllegalStateException(e);
            }
        }
        return socket;
    }

    //退出绑定：断开并丢掉，下次绑定连新的地址
    public synchronized void disconnect() {
        if (socket != null) {
            // Removes every listener first, so no handler fires during or after the disconnect.
            socket.off();
            socket.disconnect();
            // Clearing the field makes the next getSocketio build a new socket from the current
            // address.
            socket = null;
        }
    }
}
