/*
 * Forwards every broadcast whose action is "discuss" to the ReceiveListener as the raw Intent.
 * setReceiveListener sets the target, and registerReceiver attaches the receiver to the stored
 * context.
 */
package me.galrivel.abyty.viewutils.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class PriceBroadcastReceiver extends BroadcastReceiver {

    ReceiveListener receiveListener = null;

    Context context;
    IntentFilter intentFilter;

    public PriceBroadcastReceiver(Context context) {
        this.context = context;
        // Filters on the literal "discuss" action, so any sender must use that exact string.
        intentFilter = new IntentFilter("discuss");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a listener is set are ignored.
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
