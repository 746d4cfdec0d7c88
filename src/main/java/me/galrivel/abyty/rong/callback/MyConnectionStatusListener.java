/*
 * Logs each change of the IM client's connection state under one tag: a Chinese label for the
 * state followed by the SDK's own description of it. It only logs and changes nothing else.
 */
package me.galrivel.abyty.rong.callback;

import android.util.Log;

import io.rong.imlib.RongIMClient;

public class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

    /**
     * Log tag that every branch below writes under.
     */
    String Tag = "ConnectionStatus";

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        switch (connectionStatus) {

            case CONNECTED://连接成功。

                Log.d(Tag, "连接成功：" + connectionStatus.getMessage());

                break;
            case DISCONNECTED://断开连接。

                Log.d(Tag, "断开连接：" + connectionStatus.getMessage());

                break;
            case CONNECTING://连接中。

                Log.d(Tag, "连接中：" + connectionStatus.getMessage());

                break;
            case NETWORK_UNAVAILABLE://网络不可用。

                Log.d(Tag, "网络不可用：" + connectionStatus.getMessage());

                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线

                Log.d(Tag, "用户账户在其他设备登录，本机会被踢掉线：" + connectionStatus.getMessage());

                break;
            // Any other state is dropped without a log line.
            default:
                break;
        }
    }
}
