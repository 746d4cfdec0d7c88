/*
 * Receives broadcasts whose action is MSG_TYPE_SELECT and forwards each Intent unchanged to a
 * ReceiveListener. The caller sets the listener, then calls registerReceiver, and later calls
 * unregisterReceiver on the same instance.
 */
package me.galrivel.abyty.viewutils.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class DemandMsgBroadcastReceiver extends BroadcastReceiver {

    public static final String MSG_TYPE_SELECT = "select";

    /**
     * Stays null until setReceiveListener is called, and onReceive drops broadcasts while it is
     * null.
     */
    ReceiveListener receiveListener = null;

    Context context;
    IntentFilter intentFilter;

    public DemandMsgBroadcastReceiver(Context context) {
        // Holds the application context, so the registration is not tied to the caller's lifetime
        // and lasts until unregisterReceiver is called.
        this.context = context.getApplicationContext();
        intentFilter = new IntentFilter(MSG_TYPE_SELECT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (receiveListener!=null)
            receiveListener.OnReceived(intent);
    }

    public void registerReceiver(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this,intentFilter);
        }
    }

    public void unregisterReceiver(){
        context.unregisterReceiver(this);
    }

    public void setReceiveListener(ReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }
}
