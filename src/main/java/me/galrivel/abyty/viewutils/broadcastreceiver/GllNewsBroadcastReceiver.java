/*
 * Forwards every broadcast carrying the MSG_TYPE_GLLNEWS action to the ReceiveListener as the raw
 * Intent, leaving its extras for the listener to read. Set the listener, then call
 * registerReceiver; unregisterReceiver detaches it from the same context.
 */
package me.galrivel.abyty.viewutils.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class GllNewsBroadcastReceiver extends BroadcastReceiver {

    public static final String MSG_TYPE_GLLNEWS = "3243";

    ReceiveListener receiveListener = null;

    Context context;
    IntentFilter intentFilter;

    public GllNewsBroadcastReceiver(Context context) {
        this.context = context;
        intentFilter = new IntentFilter(MSG_TYPE_GLLNEWS);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, the broadcast is silently ignored, so events that arrive before
        // setReceiveListener are lost.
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
