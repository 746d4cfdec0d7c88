/*
 * Listens for broadcasts with the plain "message" action and calls onNewDiscuss on the listener
 * for each one, reading nothing from the Intent. While the listener is null, broadcasts are
 * dropped.
 */
package me.galrivel.abyty.viewutils.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class NewMessageReceive extends BroadcastReceiver {
    Context context;
    IntentFilter intentFilter;
    public NewMessageReceive(Context context){
        this.context = context;
        // The action is an inline literal, so senders must use exactly "message" to reach this
        // receiver.
        intentFilter = new IntentFilter("message");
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
        context.unregisterReceiver(this);
    }

    OnMessageListener listener;
    public interface OnMessageListener {
         void onNewDiscuss();
    }
    public void registerListener(OnMessageListener listener){
        this.listener =listener;
    }

}
