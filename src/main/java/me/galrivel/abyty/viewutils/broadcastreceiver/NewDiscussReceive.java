/*
 * Turns each MSG_DEMAND_DISCUSS broadcast into an onNewDiscuss callback, ignoring any extras. The
 * listener is optional: registerListener sets it, and broadcasts received while it is null are
 * dropped. registerReceiver and unregisterReceiver must be paired on the same instance.
 */
package me.galrivel.abyty.viewutils.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class NewDiscussReceive extends BroadcastReceiver {

    public static final String MSG_DEMAND_DISCUSS = "demandDiscuss";
    Context context;
    IntentFilter intentFilter;
    public NewDiscussReceive(Context context){
        this.context = context;
        intentFilter = new IntentFilter(MSG_DEMAND_DISCUSS);
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener!=null){
            listener.onNewDiscuss();
        }
    }

    public void registerReceiver(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this,intentFilter);
        }
    }

    public void unregisterReceiver(){
        // Throws IllegalArgumentException if this receiver is not currently registered with the
        // context, so call it only after registerReceiver.
        context.unregisterReceiver(this);
    }

    OnDiscussMessageListener listener;
    public interface OnDiscussMessageListener {
         void onNewDiscuss();
    }
    public void registerListener(OnDiscussMessageListener listener){
        this.listener =listener;
    }

}
