/*
 * Turns each MSG_DEMAND_REPLY broadcast into an onNewReply callback, taking no data from the
 * Intent. registerListener sets the callback; if it is left null, broadcasts are dropped.
 * registerReceiver and unregisterReceiver attach and detach the receiver on the stored context.
 */
package me.galrivel.abyty.viewutils.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class NewSelectReplyReceive extends BroadcastReceiver {

    public static final String MSG_DEMAND_REPLY = "selectReply";
    Context context;
    IntentFilter intentFilter;
    public NewSelectReplyReceive(Context context){
        this.context = context;
        intentFilter = new IntentFilter(MSG_DEMAND_REPLY);
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener!=null){
            listener.onNewReply();
        }
    }

    public void registerReceiver(){
        // On Android 13 and newer, registration passes RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps are not delivered; older releases use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this,intentFilter);
        }
    }

    public void unregisterReceiver(){
        context.unregisterReceiver(this);
    }

    OnReplyMessageListener listener;
    public interface OnReplyMessageListener {
         void onNewReply();
    }
    public void registerListener(OnReplyMessageListener listener){
        this.listener =listener;
    }

}
